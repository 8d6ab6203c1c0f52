/*
 * Builds a choice cell by filling the item's empty LinearLayout with a radio button and its label,
 * with the button first so it comes before the text. The button ignores taps, and the checked
 * state is set from outside through the public button field.
 */
package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

/**
 * A choice cell: a radio button with its label. The item view must contain
 * R.id.empty_linearLayout.
 */
public class ViewHolder_RadioButton extends RecyclerView.ViewHolder {

    public LinearLayout rootLayout;
    public RadioButton button;
    public TextViewAutoFit text;
    public Context context;

    public ViewHolder_RadioButton(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // setRootLayout must run first, because the other views are added to the layout it
        // assigns.
        setRootLayout();
        setButton();
        setText();
        rootLayout.addView(button);
        rootLayout.addView(text);
    }

    private void setRootLayout() {
        int padding = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        rootLayout = itemView.findViewById(R.id.empty_linearLayout);
        // The row spans the full width, so the whole width is a tap target for rootLayout.
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setPadding(padding, padding, padding, padding);
    }

    private void setButton() {
        // The button is built in code with no text of its own; the label is the separate text
        // view.
        button = new RadioButton(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        button.setLayoutParams(params);
        // Not clickable, so a tap goes to rootLayout, whose listener decides which button is
        // checked.
        button.setClickable(false);
    }

    private void setText() {
        // The label fills the remaining width, and its text is centred inside it.
        text = new TextViewAutoFit(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        text.setLayoutParams(params);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.BLACK);
        // getDimension returns pixels, so the unit is PX to avoid scaling the size twice.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.base));
        text.setShadowLayer(1, 1, 1, Color.GRAY);
    }
}
