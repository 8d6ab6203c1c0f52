/*
 * Holds one banned-user row for a RecyclerView and builds it in code inside the LinearLayout found
 * in the item view. The row is horizontal: avatar on the left, a vertical middle column with name
 * over text, and a button on the right. Width is split by weights 1, 3 and 0.9. The constructor
 * runs the setup methods before any addView call, and the public fields let the adapter fill the
 * row. The button starts INVISIBLE, so a caller must make it visible for it to appear, and its
 * background comes from BackgroundEffect.setClickBackground with two drawables.
 */
package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

public class ViewHolder_BanUser extends RecyclerView.ViewHolder {
    public LinearLayout layout;
    public TextViewAutoFit button;
    public ImageViewAutoFit avatar;
    public LinearLayout mediumLayout;
    public TextViewAutoFit name;
    public TextViewAutoFit text;
    public Context context;

    /**
     * Setup order does not matter among the set* calls, but all must run before the addView calls,
     * which fix the display order avatar, middle column, button.
     */
    public ViewHolder_BanUser(View itemView) {
        super(itemView);
        context = itemView.getContext();
        setLayout();
        setMediumLayout();
        setButton();
        setImage();
        setName();
        setText();
        mediumLayout.addView(name);
        mediumLayout.addView(text);
        layout.addView(avatar);
        layout.addView(mediumLayout);
        layout.addView(button);
    }

    private void setLayout() {
        int margin = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        // The item layout must contain R.id.empty_linearLayout; the other views are attached to
        // this existing layout.
        layout = itemView.findViewById(R.id.empty_linearLayout);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(margin, margin, margin, margin);
    }

    private void setMediumLayout() {
        mediumLayout = new LinearLayout(context);
        // With weights 1, 3 and 0.9 (total 4.9), the space left after margins splits about 20.4%
        // avatar, 61.2% middle column and 18.4% button.
        mediumLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3));
        mediumLayout.setOrientation(LinearLayout.VERTICAL);
    }

    private void setButton() {
        int margin = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        button = new TextViewAutoFit(itemView.getContext());
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.small));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.9f);
        // Horizontal margins are half the vertical ones; for example, 6 px gives 3, 6, 3, 6.
        layoutParams.setMargins(margin / 2, margin, margin / 2, margin);
        layoutParams.gravity = Gravity.CENTER;
        button.setLayoutParams(layoutParams);
        button.setGravity(Gravity.CENTER);
        // The vertical padding is 90% of verySmall, truncated by the int cast; for example, 10 px
        // gives 9 and 7 px gives 6.
        int small = (int) (0.9 * itemView.getResources().getDimensionPixelOffset(R.dimen.verySmall));
        button.setPadding(margin / 2, small, margin / 2, small);
        button.setTextColor(Color.WHITE);
        // INVISIBLE keeps the button's weighted slot, so the middle column keeps the same width
        // whether or not the button is shown.
        button.setVisibility(View.INVISIBLE);
        button.setShadowLayer(2, 2, 2, Color.GRAY);
        BackgroundEffect.setClickBackground(this.button, R.drawable.bg_button_dark_blue, R.drawable.bg_button_click);
    }

    private void setText() {
        int margin = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        text = new TextViewAutoFit(itemView.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        text.setLayoutParams(layoutParams);
        text.setTextColor(context.getResources().getColor(R.color.colorDarkBlue));
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.small));
        text.setShadowLayer(1, 1, 1, Color.GRAY);
        text.setAdjustSize(false);
        // Vertical padding is half the horizontal padding, using integer division; for example, 6
        // px gives 3.
        text.setPadding(margin, margin / 2, margin, margin / 2);
    }

    private void setName() {
        name = new TextViewAutoFit(itemView.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        name.setLayoutParams(layoutParams);
        name.setTextColor(Color.BLACK);
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.medium));
        name.setTypeface(Typeface.DEFAULT_BOLD);
        name.setGravity(Gravity.START);
        name.setShadowLayer(2, 2, 2, Color.GRAY);
    }

    private void setImage() {
        int margin = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        avatar = new ImageViewAutoFit(itemView.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        // Doubled side margins (for example, 6 px gives 12 on each side) are taken from the row
        // width before the weights share out the rest.
        layoutParams.setMargins(margin * 2, margin, margin * 2, margin);
        avatar.setLayoutParams(layoutParams);
    }
}
