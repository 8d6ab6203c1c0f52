/*
 * Builds a raised-number card: the empty card from the item view gets fixed margins, and a
 * horizontal rowLayout with a light yellow stroke background holds a two-ball group beside two
 * centred info lines. setCardView must run before setRowLayout, which reads the card's radius, and
 * both must run before anything is added. The balls start with the base image and blank text until
 * they are bound.
 */
package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.fitClass.TypefaceProvider;

/**
 * Raised-number card: the two balls of the number on the left, two info lines on the right. The
 * item view must contain R.id.empty_cardView.
 */
public class ViewHolder_RaiseNumberItem extends RecyclerView.ViewHolder {

    private final int infoCount = 2;
    private CardView cardView;
    private LinearLayout rowLayout, infoLayout;
    public View_BallGroup ballGroup;
    /**
     * Both slots are filled in setInfoLayout; until then they are null.
     */
    public TextViewAutoFit[] info = new TextViewAutoFit[infoCount];
    public Context context;

    public ViewHolder_RaiseNumberItem(View itemView) {
        super(itemView);
        context = itemView.getContext();
        setCardView();
        setRowLayout();
        setBallGroup();
        setInfoLayout();
        rowLayout.addView(ballGroup.itemView);
        rowLayout.addView(infoLayout);
        cardView.addView(rowLayout);
    }

    private void setCardView() {
        int marginLR = itemView.getResources().getDimensionPixelOffset(R.dimen.little);
        int marginTB = itemView.getResources().getDimensionPixelOffset(R.dimen.verySmall);
        cardView = itemView.findViewById(R.id.empty_cardView);
        // FrameLayout params mean the card is expected to sit directly in a FrameLayout parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(marginLR, marginTB, marginLR, marginTB);
        cardView.setLayoutParams(params);
    }

    private void setRowLayout() {
        // The card layout comes from HolderViews.cardLayout, and its background is then replaced
        // with a stroke drawing that uses the card's radius.
        rowLayout = HolderViews.cardLayout(itemView, LinearLayout.HORIZONTAL, R.dimen.large, R.dimen.verySmall);
        rowLayout.setBackground(BackgroundEffect.getStrokeBackground(context, cardView.getRadius(),
                itemView.getResources().getColor(R.color.colorLightYellow)));
    }

    private void setBallGroup() {
        int padding = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        params.gravity = Gravity.CENTER;
        // The group gets side padding only, and its weight of 1 against the info column's 2.3
        // gives it about 30% of the row.
        ballGroup = HolderViews.ballGroup(itemView, 2, params)
                .setPadding(padding, 0, padding, 0)
                .build();
        // Loops over the group's own ballCount, which matches the 2 passed above, setting the base
        // ball image and a two-space text on each ball before any number is bound.
        for (int i = 0; i < ballGroup.ballCount; i++) {
            ballGroup.ballImg[i].setImageResource(R.drawable.ball_base);
            ballGroup.ballNum[i].setText("  ");
        }
    }

    private void setInfoLayout() {
        infoLayout = new LinearLayout(context);
        // Weight 2.3 out of a total of 3.3 gives the info column about 70% of the row's width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.3f);
        params.gravity = Gravity.CENTER;
        infoLayout.setLayoutParams(params);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        int space = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        for (int i = 0; i < infoCount; i++) {
            info[i] = new TextViewAutoFit(context);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textParams.gravity = Gravity.CENTER;
            // The 1px top and bottom margins keep the two lines slightly apart, and the sides get
            // half of the veryLittle space.
            textParams.setMargins(space / 2, 1, space / 2, 1);
            info[i].setLayoutParams(textParams);
            info[i].setPadding(space / 2, space / 2, space / 2, space / 2);
            info[i].setGravity(Gravity.CENTER);
            info[i].setTextColor(itemView.getResources().getColor(R.color.colorGray));
            info[i].setTypeface(TypefaceProvider.getTypeface(context, "consolas.ttf"));
            // Each line uses consolas.ttf in grey at the small size, set in pixels.
            info[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.small));
            info[i].setShadowLayer(1, 1, 1, Color.GRAY);
            infoLayout.addView(info[i]);
        }
    }
}
