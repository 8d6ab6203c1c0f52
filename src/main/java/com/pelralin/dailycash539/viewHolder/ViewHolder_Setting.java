/*
 * Builds, in code, a settings row: a text label on the left and a check box on the right, inside
 * the empty horizontal LinearLayout found in the inflated item view. The constructor creates the
 * layout, then the label, then the box, and adds them in that order. The check box starts
 * invisible and not clickable, so whoever binds the row must show it and decide how it changes.
 */
package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.fitClass.TypefaceProvider;

public class ViewHolder_Setting extends RecyclerView.ViewHolder {

    /**
     * Field initializers run after the super(itemView) call, so itemView is available for these
     * resource reads.
     */
    private final int TEXT_COLOR = itemView.getResources().getColor(R.color.colorDarkGray);
    private final float KEY_SIZE = itemView.getResources().getDimension(R.dimen.medium);
    public LinearLayout layout;
    public TextViewAutoFit key;
    public CheckBox checkBox;
    public Context context;

    public ViewHolder_Setting(View itemView) {
        super(itemView);
        context = itemView.getContext();
        setLayout();
        setKey();
        setCheckBox();
        layout.addView(key);
        layout.addView(checkBox);
    }

    private void setLayout(){
        layout = itemView.findViewById(R.id.empty_linearLayout);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Side padding uses veryLarge and top and bottom use medium, so the row is inset more
        // horizontally than vertically.
        int spaceSide = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLarge);
        int spaceUpDown = itemView.getResources().getDimensionPixelOffset(R.dimen.medium);
        layout.setPadding(spaceSide, spaceUpDown, spaceSide, spaceUpDown);
    }

    private void setKey(){
        key = new TextViewAutoFit(itemView.getContext());
        // The label is the only weighted child, so it takes all the width left over after the
        // wrap_content check box.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2f);
        layoutParams.gravity = Gravity.START|Gravity.CENTER_VERTICAL;
        key.setLayoutParams(layoutParams);
        key.setTextColor(TEXT_COLOR);
        // KEY_SIZE comes from getDimension, already in pixels, so the PX unit avoids scaling it
        // again.
        key.setTextSize(TypedValue.COMPLEX_UNIT_PX, KEY_SIZE);
        Typeface typeface = TypefaceProvider.getTypeface(itemView.getContext(), "consolas.ttf");
        key.setTypeface(typeface);
        key.setShadowLayer(2f, 2f, 2f, Color.GRAY);
    }

    private void setCheckBox(){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        checkBox = new CheckBox(itemView.getContext());
        checkBox.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
        checkBox.setLayoutParams(layoutParams);
        // While hidden, INVISIBLE still keeps the box's space in the row.
        checkBox.setVisibility(View.INVISIBLE);
        // A non-clickable box does not handle taps itself, so tapping it does not toggle it.
        checkBox.setClickable(false);
    }

}
