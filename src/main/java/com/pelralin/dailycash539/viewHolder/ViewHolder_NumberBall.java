package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.fitClass.TypefaceProvider;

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
        setBallImg();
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

    private void setBallImg() {
        // A transparent ColorDrawable has no intrinsic size, so the image is square until a ball
        // image is set.
        ballImg = new ImageViewAutoFit(context);
        ballImg.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ballImg.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        ballImg.setAdjustViewBounds(true);
    }

    private void setBallNum() {
        ballNum = new TextViewAutoFit(context);
        ballNum.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ballNum.setTextColor(Color.BLACK);
        ballNum.setGravity(Gravity.CENTER);
        ballNum.setTypeface(TypefaceProvider.getTypeface(context, "consolas.ttf"), Typeface.BOLD);
        ballNum.setAdjustSizeOfView(true);
        ballNum.extraWidth = itemView.getResources().getDimensionPixelOffset(R.dimen.mini);
        ballNum.setShadowLayer(1, 1, 1, Color.DKGRAY);
    }
}
