package com.pelralin.dailycash539.viewHolder;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.pelralin.dailycash539.R;

/**
 * Current three-star pool prediction card: avatar and name on the left, up to six predicted balls
 * on the right. The item view must contain R.id.empty_cardView.
 */
public class ViewHolder_ThreeStarPoolPredictItem extends UserColumnHolder {

    private final int ballCount = 6;
    private CardView cardView;
    private LinearLayout rowLayout;
    public View_BallGroup ballGroup;

    public ViewHolder_ThreeStarPoolPredictItem(View itemView) {
        super(itemView, itemView.getResources().getDimensionPixelOffset(R.dimen.large));
        cardView = HolderViews.card(itemView);
        rowLayout = HolderViews.cardLayout(itemView, LinearLayout.HORIZONTAL, R.dimen.small, R.dimen.verySmall);
        rowLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3f);
        params.gravity = Gravity.CENTER;
        ballGroup = HolderViews.ballGroup(itemView, ballCount, params).build();
        rowLayout.addView(userLayout);
        rowLayout.addView(ballGroup.itemView);
        cardView.addView(rowLayout);
    }
}
