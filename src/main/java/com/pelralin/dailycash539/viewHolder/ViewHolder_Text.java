/*
 * Builds a list row showing one block of plain text that wraps onto as many lines as it needs. The
 * constructor gets the vertical row layout from HolderViews.itemLayout, builds the text view in
 * setText, then adds it to that layout; binders reach the view through the public text field.
 */
package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.fitClass.TypefaceProvider;

/**
 * A row of plain, possibly multi-line, text. The item view must contain R.id.empty_linearLayout.
 */
public class ViewHolder_Text extends RecyclerView.ViewHolder {

    private LinearLayout layout;
    public TextViewAutoFit text;
    public Context context;

    public ViewHolder_Text(View itemView) {
        super(itemView);
        // The context must be set before setText runs, because setText creates the text view from
        // it.
        context = itemView.getContext();
        layout = HolderViews.itemLayout(itemView, LinearLayout.VERTICAL, R.dimen.large, R.dimen.verySmall);
        // setText has to run before addView, since text is still null until setText assigns it.
        setText();
        layout.addView(text);
    }

    private void setText() {
        text = new TextViewAutoFit(context);
        // Full row width gives the wrapped lines the whole row to break within, and WRAP_CONTENT
        // height lets the row grow with each extra line.
        text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        text.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // Long rule texts wrap instead of shrinking to one line's width.
        text.setAdjustSize(false);
        text.setTextColor(itemView.getResources().getColor(R.color.colorDarkGray));
        // getDimension already returns pixels, so the unit is COMPLEX_UNIT_PX; the default sp unit
        // would scale the size a second time.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.base));
        // The typeface is loaded from the font file consolas.ttf through TypefaceProvider.
        text.setTypeface(TypefaceProvider.getTypeface(context, "consolas.ttf"));
        text.setShadowLayer(1, 1, 1, Color.GRAY);
    }
}
