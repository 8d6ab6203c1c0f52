/*
 * Builds a horizontal row of number balls and hands back its views. The Builder collects the row
 * params, row and ball padding, the number text spacing and an optional shadow; build() then
 * creates a fresh LinearLayout and, for each ball, a FrameLayout holding an image from
 * HolderViews.ballImage and a number text from HolderViews.ballNumber. The returned object exposes
 * three parallel arrays, where index i in each refers to the same ball, so a binder can set ball
 * i's image and number directly. Every build() call creates new views, so one builder can produce
 * several independent rows.
 */
package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

/**
 * A horizontal row of number balls. Each ball is a FrameLayout holding an image with the number
 * text drawn over it. Built with View_BallGroup.Builder.
 */
public class View_BallGroup {

    /**
     * The row LinearLayout; this is the view a parent adds, as the holders do with
     * ballGroup.itemView.
     */
    public final View itemView;
    /**
     * Taken from ball.length, so it always matches the size of the three arrays.
     */
    public final int ballCount;
    public final FrameLayout[] ball;
    public final ImageViewAutoFit[] ballImg;
    public final TextViewAutoFit[] ballNum;

    private View_BallGroup(View itemView, FrameLayout[] ball, ImageViewAutoFit[] ballImg, TextViewAutoFit[] ballNum) {
        this.itemView = itemView;
        this.ballCount = ball.length;
        this.ball = ball;
        this.ballImg = ballImg;
        this.ballNum = ballNum;
    }

    public static class Builder {
        private final Context context;
        /**
         * Used when setBallCount is never called. Zero builds an empty row, and a negative count
         * makes build() throw NegativeArraySizeException when it sizes the arrays.
         */
        private int ballCount = 5;
        private LinearLayout.LayoutParams layoutParams;
        /**
         * Both sets of paddings stay 0 unless their setters are called.
         */
        private int paddingLeft, paddingTop, paddingRight, paddingBottom;
        private int ballPaddingLeft, ballPaddingTop, ballPaddingRight, ballPaddingBottom;
        /**
         * Defaults to 0, which lets the number use the ball's full width.
         */
        private int ballNumSpace;
        /**
         * The number text gets no shadow unless setBallNumShadowLayer has been called.
         */
        private boolean shadow = false;
        private float shadowRadius, shadowDx, shadowDy;
        private int shadowColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBallCount(int ballCount) {
            this.ballCount = ballCount;
            return this;
        }

        /**
         * Params of the whole row. Without them the row is MATCH_PARENT x WRAP_CONTENT, weight 1.
         */
        public Builder setLayoutParams(LinearLayout.LayoutParams layoutParams) {
            this.layoutParams = layoutParams;
            return this;
        }

        /**
         * Padding of the whole row.
         */
        public Builder setPadding(int left, int top, int right, int bottom) {
            paddingLeft = left;
            paddingTop = top;
            paddingRight = right;
            paddingBottom = bottom;
            return this;
        }

        /**
         * Padding of each ball inside its share of the row.
         */
        public Builder setBallPadding(int left, int top, int right, int bottom) {
            ballPaddingLeft = left;
            ballPaddingTop = top;
            ballPaddingRight = right;
            ballPaddingBottom = bottom;
            return this;
        }

        /**
         * The number text grows to the ball's width less this space.
         */
        public Builder setBallNumAdjustSizeOfViewSpace(int space) {
            ballNumSpace = space;
            return this;
        }

        public Builder setBallNumShadowLayer(float radius, float dx, float dy, int color) {
            shadow = true;
            shadowRadius = radius;
            shadowDx = dx;
            shadowDy = dy;
            shadowColor = color;
            return this;
        }

        public View_BallGroup build() {
            // The arrays are sized from the count at build time, so calling setBallCount
            // afterwards changes only the rows built later.
            FrameLayout[] ball = new FrameLayout[ballCount];
            ImageViewAutoFit[] ballImg = new ImageViewAutoFit[ballCount];
            TextViewAutoFit[] ballNum = new TextViewAutoFit[ballCount];

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            layout.setGravity(Gravity.CENTER);
            // The caller's params object itself is set on the row; if no params were given, the
            // row spreads across its parent with weight 1.
            if (layoutParams != null) {
                layout.setLayoutParams(layoutParams);
            } else {
                layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }

            for (int i = 0; i < ballCount; i++) {
                // Equal weights give every ball the same share of the row.
                ball[i] = new FrameLayout(context);
                // Zero width plus weight 1 splits the row's inner width evenly. For example, a
                // 300-pixel row with 6 balls gives 50 pixels each, and the ball padding is then
                // taken out of each share.
                ball[i].setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                ball[i].setPadding(ballPaddingLeft, ballPaddingTop, ballPaddingRight, ballPaddingBottom);

                ballImg[i] = HolderViews.ballImage(context);
                // ballNumSpace is passed on so the number's size is fitted to the ball less that
                // space.
                ballNum[i] = HolderViews.ballNumber(context, ballNumSpace);
                if (shadow) {
                    ballNum[i].setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                }

                // The number is added after the image so it is drawn on top.
                ball[i].addView(ballImg[i]);
                ball[i].addView(ballNum[i]);
                layout.addView(ball[i]);
            }
            // The arrays handed over are the same ones filled above, so a change through ball,
            // ballImg or ballNum acts on the views in the row.
            return new View_BallGroup(layout, ball, ballImg, ballNum);
        }
    }
}
