package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

/**
 * One ball of a number grid: the ball image with its number drawn over it. The item view must
 * contain R.id.empty_frameLayout.
 */
public class ViewHolder_NumberBall extends RecyclerView.ViewHolder {

    public FrameLayout ball;
    public ImageViewAutoFit ballImg;
    public TextViewAutoFit ballNum;
    public Context context;

    public ViewHolder_NumberBall(View itemView) {
        super(itemView);
        context = itemView.getContext();
        setBall();
        ballImg = HolderViews.ballImage(context);
        setBallNum();
        // The number is added after the image so it is drawn on top.
        ball.addView(ballImg);
        ball.addView(ballNum);
    }

    private void setBall() {
        int padding = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle) / 2;
        ball = itemView.findViewById(R.id.empty_frameLayout);
        ball.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        ball.setPadding(padding, padding, padding, padding);
    }

    private void setBallNum() {
        ballNum = HolderViews.ballNumber(context, itemView.getResources().getDimensionPixelOffset(R.dimen.mini));
        ballNum.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ballNum.setShadowLayer(1, 1, 1, Color.DKGRAY);
    }
}
