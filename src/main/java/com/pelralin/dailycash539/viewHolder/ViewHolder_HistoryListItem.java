package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.fitClass.TypefaceProvider;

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
        setLayout();
        setInfoLayout();
        View_BallGroup ballGroup = getBallGroup();
        ball = ballGroup.ball;
        ballImg = ballGroup.ballImg;
        ballNum = ballGroup.ballNum;
        layout.addView(infoLayout);
        layout.addView(ballGroup.itemView);
    }

    private void setLayout() {
        layout = itemView.findViewById(R.id.empty_linearLayout);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        int paddingLR = itemView.getResources().getDimensionPixelOffset(R.dimen.small);
        int paddingTB = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        layout.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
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
        TextViewAutoFit textView = new TextViewAutoFit(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.DKGRAY);
        textView.setTypeface(TypefaceProvider.getTypeface(context, "consolas.ttf"), Typeface.BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.small));
        return textView;
    }

    private View_BallGroup getBallGroup() {
        int padding = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle) / 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 4f);
        params.gravity = Gravity.CENTER;
        return new View_BallGroup.Builder(context)
                .setBallCount(ballCount)
                .setLayoutParams(params)
                .setBallNumAdjustSizeOfViewSpace(itemView.getResources().getDimensionPixelOffset(R.dimen.mini))
                .setBallNumShadowLayer(1, 1, 1, Color.DKGRAY)
                .setBallPadding(padding, 0, padding, 0)
                .build();
    }
}
