/*
 * Builds, in code, a forum list card: an avatar on the left and, on the right, three stacked rows:
 * user name with reply count, a one-line title, then post date with last-update time. The
 * constructor creates every view through the set helpers, nests them, and places the root row
 * inside the card found in the inflated item. Binding code fills the public text and image fields.
 */
package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class ViewHolder_ForumListItem extends RecyclerView.ViewHolder{

    public TextViewAutoFit userName, postDate, title, lastUpdate, responseCount;
    public ImageViewAutoFit avatarImage;
    private LinearLayout rootLayout, layout_0, layout_1, layout_2;
    private CardView cardView;
    /**
     * These color fields are read from itemView in their initializers, which run after
     * super(rootView) has set itemView.
     */
    private final int POST_DATE_TEXT_COLOR = itemView.getResources().getColor(R.color.colorOrange);
    private final int TITLE_COLOR = itemView.getResources().getColor(R.color.colorGray);
    private final int LAST_UPDATE_COLOR = itemView.getResources().getColor(R.color.colorLightBlue);
    public Context context;

    public ViewHolder_ForumListItem(View rootView){
        super(rootView);
        context = rootView.getContext();

        // setCardView must come before setRootLayout, which reads the card's corner radius for its
        // click effect.
        setCardView();
        setRootLayout();
        setAvatarImage();
        setTitle();
        setLayout_0();
        setLayout_1();
        setLayout_2();
        setUserName();
        setLastUpdate();
        setPostDate();
        setResponseCount();

        // The name takes a weight of 2 against 1 for the reply count, so it gets two thirds of the
        // top row.
        layout_1.addView(userName, 0);
        layout_1.addView(responseCount, 1);

        // Post date and last update each have weight 1, so they split the bottom row in half.
        layout_2.addView(postDate, 0);
        layout_2.addView(lastUpdate, 1);

        // Indexes fix the vertical order: name row, title, date row.
        layout_0.addView(layout_1, 0);
        layout_0.addView(title, 1);
        layout_0.addView(layout_2, 2);

        // The avatar has weight 1 and the text column weight 4, so the avatar gets one fifth of
        // the inner width.
        rootLayout.addView(avatarImage, 0);
        rootLayout.addView(layout_0, 1);
        cardView.addView(rootLayout);
    }

    private void setCardView(){
        int mar = itemView.getResources().getDimensionPixelOffset(R.dimen.verySmall);
        cardView = (CardView) itemView.findViewById(R.id.empty_cardView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        // The top margin is half the others, with integer division, so 9px gives 4px.
        params.setMargins(mar, mar / 2, mar, mar);
        cardView.setLayoutParams(params);
    }

    private void setRootLayout(){
        rootLayout = new LinearLayout(context);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        int padding = itemView.getResources().getDimensionPixelOffset(R.dimen.verySmall);
        rootLayout.setPadding(padding, padding, padding, padding );
        int lightYellowColor = context.getResources().getColor(R.color.colorLightYellow);
        // The press effect uses the card's radius, so the highlight corners match the card; the
        // colors go between white and light yellow.
        BackgroundEffect.setClickColorEffect(rootLayout, cardView.getRadius(),
                Color.WHITE, lightYellowColor);
    }

    private void setAvatarImage(){
        avatarImage = new ImageViewAutoFit(itemView.getContext());
        avatarImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // With FIT_CENTER and adjusted bounds, the image keeps its aspect ratio inside the
        // avatar's weighted width and full row height.
        avatarImage.setAdjustViewBounds(true);
        avatarImage.setLayoutParams(new LinearLayout.LayoutParams(0, MATCH_PARENT, 1f));
    }

    private void setLayout_0(){
        layout_0 = new LinearLayout(itemView.getContext());
        layout_0.setOrientation(LinearLayout.VERTICAL);
        layout_0.setLayoutParams(new LinearLayout.LayoutParams(0, MATCH_PARENT, 4f));
        int paddingLeft = itemView.getResources().getDimensionPixelOffset(R.dimen.verySmall);
        // Left padding only, to keep the text column apart from the avatar.
        layout_0.setPadding(paddingLeft, 0, 0, 0);
    }

    private void setLayout_1(){
        layout_1 = new LinearLayout(itemView.getContext());
        layout_1.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
    }

    private void setLayout_2(){
        layout_2 = new LinearLayout(itemView.getContext());
        layout_2.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
    }

    private void setPostDate() {
        postDate = new TextViewAutoFit(itemView.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, MATCH_PARENT, 1f);
        // Left-aligned and centered vertically, to pair with the right-aligned lastUpdate in the
        // same row.
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        postDate.setLayoutParams(params);
        postDate.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        postDate.setTextColor(POST_DATE_TEXT_COLOR);
        postDate.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                itemView.getResources().getDimension(R.dimen.mini));
    }

    private void setResponseCount(){
        responseCount = new TextViewAutoFit(itemView.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, MATCH_PARENT, 1f);
        // Right-aligned so the count sits at the far end of the name row.
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        responseCount.setLayoutParams(params);
        responseCount.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        responseCount.setTextColor(Color.BLUE);
        responseCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                itemView.getResources().getDimension(R.dimen.mini));
    }

    private void setUserName(){
        userName = new TextViewAutoFit(itemView.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, MATCH_PARENT, 2f);
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        userName.setLayoutParams(params);
        userName.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        userName.setTextColor(Color.BLACK);
        userName.setTypeface(Typeface.DEFAULT_BOLD);
        userName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                itemView.getResources().getDimension(R.dimen.medium));
        userName.setShadowLayer(2.0f, 2.0f, 2.0f, Color.GRAY);
    }

    private void setLastUpdate(){
        lastUpdate = new TextViewAutoFit(itemView.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, MATCH_PARENT, 1f);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        lastUpdate.setLayoutParams(params);
        lastUpdate.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        lastUpdate.setTextColor(LAST_UPDATE_COLOR);
        lastUpdate.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                itemView.getResources().getDimension(R.dimen.mini));
    }

    private void setTitle(){
        title = new TextViewAutoFit(itemView.getContext());
        // Weight 1 in the vertical text column lets the title take the height left over by the two
        // fixed rows.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT, 1f);
        params.gravity = Gravity.CENTER_VERTICAL;
        title.setLayoutParams(params);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setTextColor(TITLE_COLOR);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                itemView.getResources().getDimension(R.dimen.medium));
        // Long titles stay on one line and end in an ellipsis instead of pushing the date row
        // down.
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
    }


}
