/*
 * Builds a gift box list item entirely in code, on top of the card that HolderViews supplies. The
 * constructor creates each child view in a helper and then nests them: contentLayout stacks the
 * title band over bodyLayout, and bodyLayout puts textLayout (message over deadline) beside
 * giftLayout (the icon with its count). setTitle reads the card's corner radius, so cardView must
 * be assigned before it runs. The public views are left empty for the binding code to fill.
 */
package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

/**
 * Gift box card: a title band over the message and deadline, with the gift button (icon with the
 * count in its corner) on the right. The item view must contain R.id.empty_cardView.
 */
public class ViewHolder_GiftBox extends RecyclerView.ViewHolder {

    /**
     * Kept as a field so setTitle can read its corner radius and the finished content can be added
     * to it at the end.
     */
    private CardView cardView;
    private LinearLayout contentLayout, bodyLayout, textLayout;
    /**
     * The whole gift button area, including its pressed background, so code outside the holder can
     * reach the full touch target.
     */
    public LinearLayout giftLayout;
    public ImageViewAutoFit giftImageView;
    public TextViewAutoFit title, message, deadline, giftCount;
    public Context context;

    public ViewHolder_GiftBox(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // Must come before setTitle, which calls cardView.getRadius().
        cardView = HolderViews.card(itemView);
        contentLayout = HolderViews.cardLayout(itemView, LinearLayout.VERTICAL, R.dimen.veryLittle, R.dimen.veryLittle);
        setLayouts();
        setTitle();
        setMessage();
        setDeadline();
        setGiftLayout();
        // Adding order sets the stacking order: the title band on top, the body below it.
        contentLayout.addView(title);
        contentLayout.addView(bodyLayout);
        // textLayout goes in first, so the texts sit on the left and the gift button on the right.
        bodyLayout.addView(textLayout);
        bodyLayout.addView(giftLayout);
        textLayout.addView(message);
        textLayout.addView(deadline);
        // The card gets its content only after the whole tree below it is built.
        cardView.addView(contentLayout);
    }

    private void setLayouts() {
        // bodyLayout gets half this space at the sides and the full space above and below; for
        // example, a 10px space gives 5px left and right and 10px top and bottom.
        int space = itemView.getResources().getDimensionPixelOffset(R.dimen.verySmall);
        bodyLayout = new LinearLayout(context);
        bodyLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        bodyLayout.setOrientation(LinearLayout.HORIZONTAL);
        bodyLayout.setPadding(space / 2, space, space / 2, space);

        // The texts take 4 parts of the width and the gift button 1.
        textLayout = new LinearLayout(context);
        // The width is 0 so the weight alone decides it; with giftLayout's weight of 1, the texts
        // get 4/5 of the row.
        textLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 4f));
        textLayout.setOrientation(LinearLayout.VERTICAL);
    }

    private void setTitle() {
        int paddingLR = itemView.getResources().getDimensionPixelOffset(R.dimen.little);
        int paddingTB = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        title = new TextViewAutoFit(context);
        title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        title.setAdjustSize(false);
        // getDimension already returns pixels, so the size is set in PX units; using SP here would
        // scale it a second time.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.medium));
        title.setTextColor(Color.YELLOW);
        // The band is given the card's corner radius so its shape follows the card's rounded
        // corners.
        title.setBackground(BackgroundEffect.getStrokeBackground(context, cardView.getRadius(), 0, 0,
                itemView.getResources().getColor(R.color.colorDarkGray),
                itemView.getResources().getColor(R.color.colorGray)));
        title.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
        // The title is held to one line so the band keeps a fixed height.
        title.setMaxLines(1);
        title.setShadowLayer(2, 2, 2, Color.GRAY);
    }

    private void setMessage() {
        int padding = itemView.getResources().getDimensionPixelOffset(R.dimen.verySmall);
        message = new TextViewAutoFit(context);
        message.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        message.setAdjustSize(false);
        message.setTextColor(Color.BLACK);
        // The message is 0.9 times the title size; for example, a 20px medium gives 18px.
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.medium) * 0.9f);
        message.setPadding(padding, 0, padding, 0);
        message.setShadowLayer(2, 2, 2, Color.GRAY);
    }

    private void setDeadline() {
        deadline = new TextViewAutoFit(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The top margin separates the deadline from the message above it; the deadline uses the
        // smaller mini size.
        params.setMargins(0, itemView.getResources().getDimensionPixelOffset(R.dimen.verySmall), 0, 0);
        deadline.setLayoutParams(params);
        deadline.setAdjustSize(false);
        deadline.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.mini));
        deadline.setTextColor(Color.BLUE);
        deadline.setMaxLines(1);
    }

    /**
     * The gift button: the icon with the count drawn over its bottom-end corner.
     */
    private void setGiftLayout() {
        int padding = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        giftLayout = new LinearLayout(context);
        // Weight 1 against textLayout's 4 gives the button 1/5 of the row's width.
        giftLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        giftLayout.setPadding(padding, padding, padding, padding);
        giftLayout.setGravity(Gravity.CENTER);
        // Sets the normal and pressed drawables, so the button shows feedback when tapped.
        BackgroundEffect.setClickBackground(giftLayout, R.drawable.bg_button_dark_blue, R.drawable.bg_button_click);

        FrameLayout giftFrame = new FrameLayout(context);
        giftFrame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        int iconPadding = itemView.getResources().getDimensionPixelOffset(R.dimen.mini);
        giftImageView = new ImageViewAutoFit(context);
        giftImageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // The padding shrinks the icon inside the frame, and the frame's height follows the icon's
        // height including that padding.
        giftImageView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);

        giftCount = new TextViewAutoFit(context);
        // The count fills the whole frame, so Gravity.BOTTOM | Gravity.END places the text in the
        // icon's bottom-end corner instead of its own small box.
        giftCount.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        giftCount.setGravity(Gravity.BOTTOM | Gravity.END);
        giftCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.mini));
        giftCount.setTypeface(Typeface.DEFAULT_BOLD);
        giftCount.setTextColor(Color.WHITE);
        // Without font padding, the count's glyphs sit flush against the frame's bottom edge.
        giftCount.setIncludeFontPadding(false);
        giftCount.setShadowLayer(2, 2, 2, Color.BLACK);

        // The count is added after the icon, so it is drawn on top.
        giftFrame.addView(giftImageView);
        giftFrame.addView(giftCount);
        giftLayout.addView(giftFrame);
    }
}
