package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.fitClass.TypefaceProvider;

/**
 * Builds the views that several holders of this package lay out alike: the item's own layout, the
 * card and the layout inside it, columns, bold texts and info lines, balls and rows of balls, and
 * the icon and title of a menu cell. Paddings and text sizes are given as dimension resources,
 * margins in pixels.
 */
final class HolderViews {

    private HolderViews() {
    }

    /**
     * The item's R.id.empty_linearLayout: MATCH_PARENT x WRAP_CONTENT, with the given orientation
     * and padding (left and right, top and bottom).
     */
    static LinearLayout itemLayout(View itemView, int orientation, int paddingLR, int paddingTB) {
        LinearLayout layout = itemView.findViewById(R.id.empty_linearLayout);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return setUp(itemView, layout, orientation, paddingLR, paddingTB);
    }

    /**
     * The item's R.id.empty_cardView: MATCH_PARENT x WRAP_CONTENT, with a verySmall margin at the
     * sides and bottom and half of it on top.
     */
    static CardView card(View itemView) {
        int margin = itemView.getResources().getDimensionPixelOffset(R.dimen.verySmall);
        CardView cardView = itemView.findViewById(R.id.empty_cardView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin / 2, margin, margin);
        cardView.setLayoutParams(params);
        return cardView;
    }

    /**
     * A new layout that fills a card: MATCH_PARENT x WRAP_CONTENT, with the given orientation and
     * padding (left and right, top and bottom).
     */
    static LinearLayout cardLayout(View itemView, int orientation, int paddingLR, int paddingTB) {
        LinearLayout layout = new LinearLayout(itemView.getContext());
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return setUp(itemView, layout, orientation, paddingLR, paddingTB);
    }

    private static LinearLayout setUp(View itemView, LinearLayout layout, int orientation, int paddingLR, int paddingTB) {
        int padLR = itemView.getResources().getDimensionPixelOffset(paddingLR);
        int padTB = itemView.getResources().getDimensionPixelOffset(paddingTB);
        layout.setOrientation(orientation);
        layout.setPadding(padLR, padTB, padLR, padTB);
        return layout;
    }

    /**
     * A vertical column that takes weight parts of its row's width.
     */
    static LinearLayout column(Context context, float weight) {
        LinearLayout column = new LinearLayout(context);
        column.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight));
        column.setOrientation(LinearLayout.VERTICAL);
        return column;
    }

    /**
     * A column of info lines that takes weight parts of its row's width; fills info with its lines.
     */
    static LinearLayout infoColumn(View itemView, float weight, TextViewAutoFit[] info, int color, int size, float shadow) {
        LinearLayout infoLayout = column(itemView.getContext(), weight);
        for (int i = 0; i < info.length; i++) {
            info[i] = infoLine(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT), color, size, shadow);
            infoLayout.addView(info[i]);
        }
        return infoLayout;
    }

    /**
     * An info line: a bold text with half a veryLittle space round it, inside (padding) and out
     * (margin at the sides), and a grey shadow of the given radius and offset.
     */
    static TextViewAutoFit infoLine(View itemView, LinearLayout.LayoutParams params, int color, int size, float shadow) {
        int space = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        params.gravity = Gravity.CENTER;
        params.setMargins(space / 2, 1, space / 2, 1);
        TextViewAutoFit textView = boldText(itemView, params, color, size);
        textView.setPadding(space / 2, space / 2, space / 2, space / 2);
        textView.setShadowLayer(shadow, shadow, shadow, Color.GRAY);
        return textView;
    }

    /**
     * A centred text in bold consolas.
     */
    static TextViewAutoFit boldText(View itemView, LinearLayout.LayoutParams params, int color, int size) {
        Context context = itemView.getContext();
        TextViewAutoFit textView = new TextViewAutoFit(context);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(color);
        textView.setTypeface(TypefaceProvider.getTypeface(context, "consolas.ttf"), Typeface.BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(size));
        return textView;
    }

    /**
     * A row of ballCount balls with these params: half a veryLittle padding at the sides of each
     * ball, the numbers a mini narrower than the ball and with a dark shadow.
     */
    static View_BallGroup.Builder ballGroup(View itemView, int ballCount, LinearLayout.LayoutParams params) {
        int padding = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle) / 2;
        return new View_BallGroup.Builder(itemView.getContext())
                .setBallCount(ballCount)
                .setLayoutParams(params)
                .setBallNumAdjustSizeOfViewSpace(itemView.getResources().getDimensionPixelOffset(R.dimen.mini))
                .setBallNumShadowLayer(1, 1, 1, Color.DKGRAY)
                .setBallPadding(padding, 0, padding, 0);
    }

    /**
     * The image of a ball. A transparent ColorDrawable has no intrinsic size, so the image is
     * square until a ball image is set.
     */
    static ImageViewAutoFit ballImage(Context context) {
        ImageViewAutoFit ballImg = new ImageViewAutoFit(context);
        ballImg.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ballImg.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        ballImg.setAdjustViewBounds(true);
        return ballImg;
    }

    /**
     * The number drawn over a ball; it grows to the ball's width less space.
     */
    static TextViewAutoFit ballNumber(Context context, int space) {
        TextViewAutoFit ballNum = new TextViewAutoFit(context);
        ballNum.setTextColor(Color.BLACK);
        ballNum.setGravity(Gravity.CENTER);
        ballNum.setTypeface(TypefaceProvider.getTypeface(context, "consolas.ttf"), Typeface.BOLD);
        ballNum.setAdjustSizeOfView(true);
        ballNum.extraWidth = space;
        return ballNum;
    }

    /**
     * The icon of a menu cell, its height taken from the picture.
     */
    static ImageViewAutoFit menuIcon(Context context, int margin) {
        ImageViewAutoFit imageView = image(context, margin);
        imageView.setAdjustViewBounds(true);
        return imageView;
    }

    /**
     * The title under the icon of a menu cell.
     */
    static TextViewAutoFit menuTitle(View itemView, LinearLayout.LayoutParams params) {
        TextViewAutoFit titleText = new TextViewAutoFit(itemView.getContext());
        titleText.setLayoutParams(params);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.small));
        titleText.setTypeface(TypefaceProvider.getTypeface(itemView.getContext(), "consolas.ttf"));
        titleText.setPadding(0, 1, 0, 1);
        titleText.setShadowLayer(1, 1, 1, Color.GRAY);
        return titleText;
    }

    /**
     * An image across its column less margin at each side.
     */
    static ImageViewAutoFit image(Context context, int margin) {
        ImageViewAutoFit imageView = new ImageViewAutoFit(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, 0, margin, 0);
        imageView.setLayoutParams(params);
        return imageView;
    }
}
