package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.fitClass.TypefaceProvider;

/**
 * Last PK ranking row: avatar and name on the left; on the right the score across the width
 * (info[0]) over two rows of two stats (info[1], info[2] and info[3], info[4]). The item view must
 * contain R.id.empty_linearLayout.
 */
public class ViewHolder_BattleLastRank extends RecyclerView.ViewHolder {

    private final int infoCount = 5;
    private LinearLayout rootLayout, infoLayout;
    public LinearLayout userLayout;
    public ImageViewAutoFit avatar;
    public TextViewAutoFit name;
    public TextViewAutoFit[] info = new TextViewAutoFit[infoCount];
    public Context context;

    public ViewHolder_BattleLastRank(View itemView) {
        super(itemView);
        context = itemView.getContext();
        setRootLayout();
        setUserLayout();
        setInfoLayout();
        // Weights 1 and 2 split the row between the user and the stats.
        rootLayout.addView(userLayout);
        rootLayout.addView(infoLayout);
    }

    private void setRootLayout() {
        int paddingLR = itemView.getResources().getDimensionPixelOffset(R.dimen.base);
        int paddingTB = itemView.getResources().getDimensionPixelOffset(R.dimen.verySmall);
        rootLayout = itemView.findViewById(R.id.empty_linearLayout);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
        rootLayout.setGravity(Gravity.CENTER);
    }

    private void setUserLayout() {
        userLayout = new LinearLayout(context);
        userLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        userLayout.setOrientation(LinearLayout.VERTICAL);

        int margin = itemView.getResources().getDimensionPixelOffset(R.dimen.large);
        avatar = new ImageViewAutoFit(context);
        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        avatarParams.setMargins(margin, 0, margin, 0);
        avatar.setLayoutParams(avatarParams);
        avatar.setImageDrawable(new ColorDrawable(1));

        name = new TextViewAutoFit(context);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParams.gravity = Gravity.CENTER;
        nameParams.setMargins(0, itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle), 0, 0);
        name.setLayoutParams(nameParams);
        name.setGravity(Gravity.CENTER);
        name.setTextColor(Color.BLACK);
        name.setTypeface(TypefaceProvider.getTypeface(context, "consolas.ttf"), Typeface.BOLD);
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.base));
        name.setShadowLayer(2, 2, 2, Color.GRAY);

        userLayout.addView(avatar);
        userLayout.addView(name);
    }

    private void setInfoLayout() {
        infoLayout = new LinearLayout(context);
        infoLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2f));
        infoLayout.setOrientation(LinearLayout.VERTICAL);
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
        int space = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        TextViewAutoFit textView = new TextViewAutoFit(context);
        params.gravity = Gravity.CENTER;
        params.setMargins(space / 2, 1, space / 2, 1);
        textView.setLayoutParams(params);
        textView.setPadding(space / 2, space / 2, space / 2, space / 2);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.DKGRAY);
        textView.setTypeface(TypefaceProvider.getTypeface(context, "consolas.ttf"), Typeface.BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.small));
        textView.setShadowLayer(2, 2, 2, Color.GRAY);
        return textView;
    }
}
