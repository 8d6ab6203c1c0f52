package com.pelralin.dailycash539.viewHolder;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

/**
 * Three-star pool winner card: avatar and name on the left; on the right the period, the three
 * winning balls and the reward. The item view must contain R.id.empty_cardView.
 */
public class ViewHolder_ThreeStarPoolWinner extends UserColumnHolder {

    private final int infoCount = 2;
    private CardView cardView;
    private LinearLayout rowLayout, infoLayout;
    public View_BallGroup ballGroup;
    public TextViewAutoFit[] info = new TextViewAutoFit[infoCount];

    public ViewHolder_ThreeStarPoolWinner(View itemView) {
        super(itemView, (int) (itemView.getResources().getDimensionPixelOffset(R.dimen.veryLarge) * 1.3f));
        cardView = HolderViews.card(itemView);
        rowLayout = HolderViews.cardLayout(itemView, LinearLayout.HORIZONTAL, R.dimen.small, R.dimen.verySmall);
        rowLayout.setGravity(Gravity.CENTER);
        infoLayout = HolderViews.infoColumn(itemView, 1.5f, info, Color.BLACK, R.dimen.small, 1);
        setBallGroup();
        // The balls go between the period (info[0]) and the reward (info[1]).
        infoLayout.addView(ballGroup.itemView, 1);
        rowLayout.addView(userLayout);
        rowLayout.addView(infoLayout);
        cardView.addView(rowLayout);
    }

    private void setBallGroup() {
        int margin = (int) (itemView.getResources().getDimensionPixelOffset(R.dimen.veryLarge) * 1.2f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, 0, margin, 0);
        params.gravity = Gravity.CENTER;
        ballGroup = HolderViews.ballGroup(itemView, 3, params).build();
    }
}
