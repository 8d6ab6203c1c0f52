package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.fitClass.TypefaceProvider;

/**
 * Past three-star pool prediction row: the period on the left, up to six balls on the right. The
 * item view must contain R.id.empty_linearLayout.
 */
public class ViewHolder_ThreeStarPoolOldPredict extends RecyclerView.ViewHolder {

    private final int ballCount = 6;
    private LinearLayout layout;
    public TextViewAutoFit[] info = new TextViewAutoFit[1];
    public View_BallGroup ballGroup;
    public Context context;

    public ViewHolder_ThreeStarPoolOldPredict(View itemView) {
        super(itemView);
        context = itemView.getContext();
        setLayout();
        setInfo();
        setBallGroup();
        layout.addView(info[0]);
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

    private void setInfo() {
        info[0] = new TextViewAutoFit(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        params.gravity = Gravity.CENTER;
        info[0].setLayoutParams(params);
        info[0].setGravity(Gravity.CENTER);
        info[0].setTextColor(Color.DKGRAY);
        info[0].setTypeface(TypefaceProvider.getTypeface(context, "consolas.ttf"), Typeface.BOLD);
        info[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.small));
        info[0].setShadowLayer(1, 1, 1, Color.GRAY);
    }

    private void setBallGroup() {
        int padding = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle) / 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3f);
        params.gravity = Gravity.CENTER;
        ballGroup = new View_BallGroup.Builder(context)
                .setBallCount(ballCount)
                .setLayoutParams(params)
                .setBallNumAdjustSizeOfViewSpace(itemView.getResources().getDimensionPixelOffset(R.dimen.mini))
                .setBallNumShadowLayer(1, 1, 1, Color.DKGRAY)
                .setBallPadding(padding, 0, padding, 0)
                .build();
    }
}
