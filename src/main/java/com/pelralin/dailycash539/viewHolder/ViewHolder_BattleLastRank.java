package com.pelralin.dailycash539.viewHolder;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

/**
 * Last PK ranking row: avatar and name on the left; on the right the score across the width
 * (info[0]) over two rows of two stats (info[1], info[2] and info[3], info[4]). The item view must
 * contain R.id.empty_linearLayout.
 */
public class ViewHolder_BattleLastRank extends UserColumnHolder {

    private final int infoCount = 5;
    private LinearLayout rootLayout, infoLayout;
    public TextViewAutoFit[] info = new TextViewAutoFit[infoCount];

    public ViewHolder_BattleLastRank(View itemView) {
        super(itemView, itemView.getResources().getDimensionPixelOffset(R.dimen.large));
        rootLayout = HolderViews.itemLayout(itemView, LinearLayout.HORIZONTAL, R.dimen.base, R.dimen.verySmall);
        rootLayout.setGravity(Gravity.CENTER);
        setInfoLayout();
        // Weights 1 and 2 split the row between the user and the stats.
        rootLayout.addView(userLayout);
        rootLayout.addView(infoLayout);
    }

    private void setInfoLayout() {
        infoLayout = HolderViews.column(context, 2f);
        LinearLayout row1 = getRow();
        LinearLayout row2 = getRow();
        info[0] = getInfo(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        for (int i = 1; i < infoCount; i++) {
            info[i] = getInfo(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        row1.addView(info[1]);
        row1.addView(info[2]);
        row2.addView(info[3]);
        row2.addView(info[4]);
        infoLayout.addView(info[0]);
        infoLayout.addView(row1);
        infoLayout.addView(row2);
    }

    private LinearLayout getRow() {
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    private TextViewAutoFit getInfo(LinearLayout.LayoutParams params) {
        return HolderViews.infoLine(itemView, params, Color.DKGRAY, R.dimen.small, 2);
    }
}
