package com.pelralin.dailycash539.viewHolder;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

/**
 * Weekly rank row: avatar and name on the left, three info lines (rank, score, reward) on the
 * right. The item view must contain R.id.empty_linearLayout.
 */
public class ViewHolder_WeekRank extends UserColumnHolder {

    private final int infoCount = 3;
    private LinearLayout rootLayout, infoLayout;
    public TextViewAutoFit[] info = new TextViewAutoFit[infoCount];

    public ViewHolder_WeekRank(View itemView) {
        super(itemView, itemView.getResources().getDimensionPixelOffset(R.dimen.large));
        rootLayout = HolderViews.itemLayout(itemView, LinearLayout.HORIZONTAL, R.dimen.large, R.dimen.verySmall);
        rootLayout.setGravity(Gravity.CENTER);
        infoLayout = HolderViews.infoColumn(itemView, 1.8f, info, Color.DKGRAY, R.dimen.base, 2);
        // Weights 1 and 1.8 split the row between the user and the info lines.
        rootLayout.addView(userLayout);
        rootLayout.addView(infoLayout);
    }
}
