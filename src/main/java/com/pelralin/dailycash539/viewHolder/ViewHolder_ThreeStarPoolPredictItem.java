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
 * Current three-star pool prediction card: avatar and name on the left, up to six predicted balls
 * on the right. The item view must contain R.id.empty_cardView.
 */
public class ViewHolder_ThreeStarPoolPredictItem extends RecyclerView.ViewHolder {

    private final int ballCount = 6;
    private CardView cardView;
    private LinearLayout rowLayout;
    public LinearLayout userLayout;
    public ImageViewAutoFit avatar;
    public TextViewAutoFit name;
    public View_BallGroup ballGroup;
    public Context context;

    public ViewHolder_ThreeStarPoolPredictItem(View itemView) {
        super(itemView);
        context = itemView.getContext();
        setCardView();
        setRowLayout();
        setUserLayout();
        setBallGroup();
        rowLayout.addView(userLayout);
        rowLayout.addView(ballGroup.itemView);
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

    private void setBallGroup() {
        int padding = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle) / 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3f);
        params.gravity = Gravity.CENTER;
        ballGroup = new View_BallGroup.Builder(context)
                .setBallCount(ballCount)
                .setLayoutParams(params)
                .setBallNumAdjustSizeOfViewSpace(itemView.getResources().getDimensionPixelOffset(R.dimen.mini))
                .setBallNumShadowLayer(1, 1, 1, Color.DKGRAY)
                .setBallPadding(padding, 0, padding, 0)
                .build();
    }
}
