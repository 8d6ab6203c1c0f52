/*
 * Builds a horizontal row that pairs one text on the left with a group of up to six balls on the
 * right. Both children get zero width plus a weight, so the row's free width is split 1 to 3. For
 * example, 400 free pixels give the text 100 and the balls 300, and each of the six balls then
 * gets 50. setInfo must fill info[0] before the constructor adds it to the layout.
 */
package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

/**
 * Past three-star pool prediction row: the period on the left, up to six balls on the right. The
 * item view must contain R.id.empty_linearLayout.
 */
public class ViewHolder_ThreeStarPoolOldPredict extends RecyclerView.ViewHolder {

    private final int ballCount = 6;
    private LinearLayout layout;
    /**
     * A one-element array; info[0] is the only text view this row holds.
     */
    public TextViewAutoFit[] info = new TextViewAutoFit[1];
    public View_BallGroup ballGroup;
    public Context context;

    public ViewHolder_ThreeStarPoolOldPredict(View itemView) {
        super(itemView);
        context = itemView.getContext();
        layout = HolderViews.itemLayout(itemView, LinearLayout.HORIZONTAL, R.dimen.small, R.dimen.veryLittle);
        setInfo();
        // Zero width with weight 3 makes the ball group take three of the four shares of free
        // width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3f);
        params.gravity = Gravity.CENTER;
        // The six balls split the group's share equally, so a binder that fills fewer leaves the
        // remaining slots in place.
        ballGroup = HolderViews.ballGroup(itemView, ballCount, params).build();
        layout.addView(info[0]);
        layout.addView(ballGroup.itemView);
    }

    private void setInfo() {
        // Weight 1 gives the text one of the four shares of free width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        params.gravity = Gravity.CENTER;
        info[0] = HolderViews.boldText(itemView, params, Color.DKGRAY, R.dimen.small);
        info[0].setShadowLayer(1, 1, 1, Color.GRAY);
    }
}
