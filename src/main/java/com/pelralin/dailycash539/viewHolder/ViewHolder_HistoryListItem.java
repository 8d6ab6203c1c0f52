package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

/**
 * Draw row: the period (info_1) over the date (info_2) on the left, the five balls on the right.
 * The item view must contain R.id.empty_linearLayout.
 */
public class ViewHolder_HistoryListItem extends RecyclerView.ViewHolder {

    private final int ballCount = 5;
    private LinearLayout layout, infoLayout;
    public TextViewAutoFit info_1, info_2;
    public FrameLayout[] ball;
    public ImageViewAutoFit[] ballImg;
    public TextViewAutoFit[] ballNum;
    public Context context;

    public ViewHolder_HistoryListItem(View itemView) {
        super(itemView);
        context = itemView.getContext();
        layout = HolderViews.itemLayout(itemView, LinearLayout.HORIZONTAL, R.dimen.small, R.dimen.veryLittle);
        setInfoLayout();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 4f);
        params.gravity = Gravity.CENTER;
        View_BallGroup ballGroup = HolderViews.ballGroup(itemView, ballCount, params).build();
        ball = ballGroup.ball;
        ballImg = ballGroup.ballImg;
        ballNum = ballGroup.ballNum;
        layout.addView(infoLayout);
        layout.addView(ballGroup.itemView);
    }

    /**
     * The two texts share the column's height equally, so info_1 sits on the upper half and info_2
     * on the lower half; the adapters align them to the middle with their gravity.
     */
    private void setInfoLayout() {
        infoLayout = new LinearLayout(context);
        infoLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.2f));
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        info_1 = getInfo();
        info_2 = getInfo();
        infoLayout.addView(info_1);
        infoLayout.addView(info_2);
    }

    private TextViewAutoFit getInfo() {
        return HolderViews.boldText(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f), Color.DKGRAY, R.dimen.small);
    }
}
