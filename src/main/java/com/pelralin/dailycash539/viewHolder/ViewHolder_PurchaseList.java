/*
 * Builds a product card in the card from HolderViews.card: a centred horizontal rootLayout holds
 * the type icon, which takes a quarter of the width, and a text column with the product text over
 * the price. After construction, keepLeft or keepRight rewrites the card's side margins, keeping
 * its top and bottom margins. Both call setMargins, which overwrites both side margins, so calling
 * either one on a recycled holder fully replaces the previous side.
 */
package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

/**
 * Product card: the product type icon on the left, the product text over its price on the right.
 * keepLeft() and keepRight() shift the card towards one side. The item view must contain
 * R.id.empty_cardView.
 */
public class ViewHolder_PurchaseList extends RecyclerView.ViewHolder {

    /**
     * Java runs field initialisers only after super(itemView) returns, so itemView is already set
     * here.
     */
    private final int outerMargin = itemView.getResources().getDimensionPixelOffset(R.dimen.verySmall);
    private final int innerMargin = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLarge);
    private CardView cardView;
    private LinearLayout textLayout;
    public LinearLayout rootLayout;
    public ImageViewAutoFit typeImage;
    public TextViewAutoFit content, price;
    public Context context;

    public ViewHolder_PurchaseList(View itemView) {
        super(itemView);
        context = itemView.getContext();
        cardView = HolderViews.card(itemView);
        // Its padding values come from R.dimen.verySmall.
        rootLayout = HolderViews.cardLayout(itemView, LinearLayout.HORIZONTAL, R.dimen.verySmall, R.dimen.verySmall);
        rootLayout.setGravity(Gravity.CENTER);
        setTypeImage();
        setTextLayout();
        textLayout.addView(content);
        textLayout.addView(price);
        rootLayout.addView(typeImage);
        rootLayout.addView(textLayout);
        cardView.addView(rootLayout);
    }

    /**
     * Outer margin on the left, inner margin on the right.
     */
    public void keepLeft() {
        setMargins(outerMargin, innerMargin);
    }

    /**
     * Inner margin on the left, outer margin on the right.
     */
    public void keepRight() {
        setMargins(innerMargin, outerMargin);
    }

    /**
     * The card's current layout params must be MarginLayoutParams or the cast throws; the top and
     * bottom margins are read back and kept as they were.
     */
    private void setMargins(int left, int right) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
        params.setMargins(left, params.topMargin, right, params.bottomMargin);
        // Setting the params again makes the view request a new layout with the changed margins.
        cardView.setLayoutParams(params);
    }

    private void setTypeImage() {
        int padding = itemView.getResources().getDimensionPixelOffset(R.dimen.mini);
        typeImage = new ImageViewAutoFit(context);
        // Weight 1 against textLayout's 3 gives the icon a quarter of the row's width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        params.gravity = Gravity.CENTER;
        typeImage.setLayoutParams(params);
        // With the width fixed by the weight, the image's aspect ratio then sets its height.
        typeImage.setAdjustViewBounds(true);
        typeImage.setPadding(padding, padding, padding, padding);
    }

    private void setTextLayout() {
        textLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3f);
        params.gravity = Gravity.CENTER;
        textLayout.setLayoutParams(params);
        textLayout.setOrientation(LinearLayout.VERTICAL);

        // The product text uses the medium size in black; the price below it uses base in dark
        // blue.
        content = HolderViews.boldText(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT), Color.BLACK, R.dimen.medium);
        content.setShadowLayer(2, 2, 2, Color.GRAY);

        price = HolderViews.boldText(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT), itemView.getResources().getColor(R.color.colorDarkBlue), R.dimen.base);
        price.setShadowLayer(1, 1, 1, Color.GRAY);
    }
}
