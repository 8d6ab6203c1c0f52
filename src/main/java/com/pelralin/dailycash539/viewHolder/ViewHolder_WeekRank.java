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
 * Weekly rank row: avatar and name on the left, three info lines (rank, score, reward) on the
 * right. The item view must contain R.id.empty_linearLayout.
 */
public class ViewHolder_WeekRank extends RecyclerView.ViewHolder {

    private final int infoCount = 3;
    private LinearLayout rootLayout, infoLayout;
    public LinearLayout userLayout;
    public ImageViewAutoFit avatar;
    public TextViewAutoFit name;
    public TextViewAutoFit[] info = new TextViewAutoFit[infoCount];
    public Context context;

    public ViewHolder_WeekRank(View itemView) {
        super(itemView);
        context = itemView.getContext();
        setRootLayout();
        setUserLayout();
        setInfoLayout();
        // Weights 1 and 1.8 split the row between the user and the info lines.
        rootLayout.addView(userLayout);
        rootLayout.addView(infoLayout);
    }

    private void setRootLayout() {
        int paddingLR = itemView.getResources().getDimensionPixelOffset(R.dimen.large);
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
        infoLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.8f));
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        int space = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        for (int i = 0; i < infoCount; i++) {
            info[i] = new TextViewAutoFit(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            params.setMargins(space / 2, 1, space / 2, 1);
            info[i].setLayoutParams(params);
            info[i].setPadding(space / 2, space / 2, space / 2, space / 2);
            info[i].setGravity(Gravity.CENTER);
            info[i].setTextColor(Color.DKGRAY);
            info[i].setTypeface(TypefaceProvider.getTypeface(context, "consolas.ttf"), Typeface.BOLD);
            info[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.base));
            info[i].setShadowLayer(2, 2, 2, Color.GRAY);
            infoLayout.addView(info[i]);
        }
    }
}
