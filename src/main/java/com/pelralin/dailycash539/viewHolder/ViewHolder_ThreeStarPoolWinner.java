package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.fitClass.TypefaceProvider;

/**
 * Three-star pool winner card: avatar and name on the left; on the right the period, the three
 * winning balls and the reward. The item view must contain R.id.empty_cardView.
 */
public class ViewHolder_ThreeStarPoolWinner extends RecyclerView.ViewHolder {

    private final int infoCount = 2;
    private CardView cardView;
    private LinearLayout rowLayout, infoLayout;
    public LinearLayout userLayout;
    public ImageViewAutoFit avatar;
    public TextViewAutoFit name;
    public View_BallGroup ballGroup;
    public TextViewAutoFit[] info = new TextViewAutoFit[infoCount];
    public Context context;

    public ViewHolder_ThreeStarPoolWinner(View itemView) {
        super(itemView);
        context = itemView.getContext();
        setCardView();
        setRowLayout();
        setUserLayout();
        setInfoLayout();
        setBallGroup();
        // The balls go between the period (info[0]) and the reward (info[1]).
        infoLayout.addView(ballGroup.itemView, 1);
        rowLayout.addView(userLayout);
        rowLayout.addView(infoLayout);
        cardView.addView(rowLayout);
    }

    private void setCardView() {
        int margin = itemView.getResources().getDimensionPixelOffset(R.dimen.verySmall);
        cardView = itemView.findViewById(R.id.empty_cardView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin / 2, margin, margin);
        cardView.setLayoutParams(params);
    }

    private void setRowLayout() {
        int paddingLR = itemView.getResources().getDimensionPixelOffset(R.dimen.small);
        int paddingTB = itemView.getResources().getDimensionPixelOffset(R.dimen.verySmall);
        rowLayout = new LinearLayout(context);
        rowLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
        rowLayout.setGravity(Gravity.CENTER);
    }

    private void setUserLayout() {
        userLayout = new LinearLayout(context);
        userLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        userLayout.setOrientation(LinearLayout.VERTICAL);

        int margin = (int) (itemView.getResources().getDimensionPixelOffset(R.dimen.veryLarge) * 1.3f);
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
        infoLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f));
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
            info[i].setTextColor(Color.BLACK);
            info[i].setTypeface(TypefaceProvider.getTypeface(context, "consolas.ttf"), Typeface.BOLD);
            info[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.small));
            info[i].setShadowLayer(1, 1, 1, Color.GRAY);
            infoLayout.addView(info[i]);
        }
    }

    private void setBallGroup() {
        int margin = (int) (itemView.getResources().getDimensionPixelOffset(R.dimen.veryLarge) * 1.2f);
        int padding = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle) / 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, 0, margin, 0);
        params.gravity = Gravity.CENTER;
        ballGroup = new View_BallGroup.Builder(context)
                .setBallCount(3)
                .setLayoutParams(params)
                .setBallNumAdjustSizeOfViewSpace(itemView.getResources().getDimensionPixelOffset(R.dimen.mini))
                .setBallNumShadowLayer(1, 1, 1, Color.DKGRAY)
                .setBallPadding(padding, 0, padding, 0)
                .build();
    }
}
