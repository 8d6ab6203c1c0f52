/*
 * Holds one article card for a RecyclerView and builds its content in code inside the CardView
 * found in the item view. A horizontal header row holds the avatar, user name and gear mark. Below
 * it come the content text, an image container and the post date, all stacked in a vertical root
 * layout. The constructor first runs each set* method to create and style the views, then adds
 * them in display order, so every setup step must come before the addView calls. The public fields
 * let the adapter fill text and images, and show the gear mark or image row when needed.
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
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

public class ViewHolder_Article extends RecyclerView.ViewHolder {
    public ImageViewAutoFit avatarImage;
    public TextViewAutoFit userName;
    public ImageViewAutoFit gearMark;
    public TextViewAutoFit content;
    public TextViewAutoFit postDate;
    public CardView cardView;
    public LinearLayout rootLayout;
    public LinearLayout layout_0;
    public LinearLayout imageLayout;
    public Context context;

    /**
     * Field initializers run after super(itemView) returns, so itemView is already assigned when
     * these colors are read.
     */
    private final int POST_DATE_TEXT_COLOR = itemView.getResources().getColor(R.color.colorOrange);
    private final int CONTENT_TEXT_COLOR = itemView.getResources().getColor(R.color.colorDarkGray);

    public ViewHolder_Article(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // Each set* call creates a view that the addView calls below need, so moving an addView
        // above its setup call would add null.
        setCardView();
        setRootLayout();
        setLayout_0();
        setAvatarImage();
        setGearMark();
        setUserName();
        setContent();
        setImage();
        setPostDate();
        // The user name is added first, and then the avatar is inserted at index 0, so the final
        // row order is avatar, name, gear.
        layout_0.addView(userName);
        layout_0.addView(avatarImage, 0);
        layout_0.addView(gearMark);
        // The vertical order is header row, content, image row (hidden at first) and post date.
        rootLayout.addView(layout_0);
        rootLayout.addView(content);
        rootLayout.addView(imageLayout);
        rootLayout.addView(postDate);
        cardView.addView(rootLayout);
    }

    /**
     * The item layout must contain R.id.empty_cardView; otherwise findViewById returns null and
     * setLayoutParams throws.
     */
    private void setCardView() {
        int margin = itemView.getResources().getDimensionPixelOffset(R.dimen.verySmall);

        cardView = itemView.findViewById(R.id.empty_cardView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The top margin is half the side margin, using integer division; for example, 8 px gives
        // a top of 4 px and 9 px also gives 4 px, so two stacked cards are separated by the bottom
        // plus the top margin.
        layoutParams.setMargins(margin, margin / 2, margin, margin);
        cardView.setLayoutParams(layoutParams);
    }

    private void setRootLayout() {
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(rootLayoutParams);

        int padding = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        rootLayout.setPadding(padding, padding, padding, padding);
    }

    /**
     * 頭像，作者，齒輪標記
     */
    private void setLayout_0() {
        // All three header children use width 0 with weights 1.3, 5 and 0.3 (total 6.6), so the
        // row's inner width is split about 19.7% avatar, 75.8% name and 4.5% gear.
        layout_0 = new LinearLayout(context);
        layout_0.setOrientation(LinearLayout.HORIZONTAL);
        layout_0.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        int padding = itemView.getResources().getDimensionPixelOffset(R.dimen.verySmall);
        layout_0.setPadding(padding, padding, padding, padding);
    }

    private void setGearMark() {
        gearMark = new ImageViewAutoFit(context);
        gearMark.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.3f));
        gearMark.setImageResource(R.drawable.ic_539_gear);
        // INVISIBLE, unlike GONE, keeps the gear's weighted slot, so the name width does not
        // change when the mark is later shown.
        gearMark.setVisibility(View.INVISIBLE);
    }

    private void setAvatarImage() {
        avatarImage = new ImageViewAutoFit(context);
        avatarImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Width comes from the weight and height is wrap_content, so adjustViewBounds lets the
        // height follow the image's aspect ratio.
        avatarImage.setAdjustViewBounds(true);
        avatarImage.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.3f));
    }

    private void setUserName() {
        userName = new TextViewAutoFit(context);
        LinearLayout.LayoutParams nameLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 5);
        nameLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        userName.setLayoutParams(nameLayoutParams);
        userName.setGravity(Gravity.CENTER_VERTICAL);
        userName.setTextColor(Color.BLACK);
        userName.setTypeface(Typeface.DEFAULT_BOLD);
        userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.medium));
        int leftPadding = itemView.getResources().getDimensionPixelOffset(R.dimen.verySmall);
        userName.setPadding(leftPadding, 0, 0, 0);
        userName.setShadowLayer(2, 2, 2, Color.GRAY);
        // Long names stay on one line and are cut with an ellipsis at the end instead of growing
        // the header.
        userName.setSingleLine(true);
        userName.setEllipsize(TextUtils.TruncateAt.END);
    }

    private void setContent() {
        content = new TextViewAutoFit(context);
        // Content and post date call setAdjustSize(false), while userName and gearMark leave it at
        // whatever the class sets by default.
        content.setAdjustSize(false);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        content.setLayoutParams(contentLayoutParams);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setTextColor(CONTENT_TEXT_COLOR);
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.large));
        int horizontalPadding = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLarge);
        int verticalPadding = itemView.getResources().getDimensionPixelOffset(R.dimen.base);
        content.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    /**
     * 圖片
     */
    private void setImage() {
        imageLayout = new LinearLayout(context);
        // GONE means the row takes no space until a caller makes it visible, typically after
        // adding images to it.
        imageLayout.setVisibility(View.GONE);
        imageLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int horizontalMargin = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLarge);
        int verticalMargin = itemView.getResources().getDimensionPixelOffset(R.dimen.mini);
        imageLayoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        imageLayout.setLayoutParams(imageLayoutParams);
    }

    private void setPostDate() {
        postDate = new TextViewAutoFit(context);
        postDate.setAdjustSize(false);
        LinearLayout.LayoutParams postDateLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With a WRAP_CONTENT width, this END gravity inside the vertical root is what pushes the
        // date to the trailing edge.
        postDateLayoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        postDate.setLayoutParams(postDateLayoutParams);
        postDate.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        postDate.setTextColor(POST_DATE_TEXT_COLOR);
        postDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.small));
        int horizontalPadding = itemView.getResources().getDimensionPixelOffset(R.dimen.verySmall);
        postDate.setPadding(horizontalPadding, 0, horizontalPadding, 0);
    }
}
