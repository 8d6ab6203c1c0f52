/*
 * Builds a title bar made of a single text view. The Builder stores the text, background colour
 * and text colour; build() makes a full-width, centred, bold TextViewAutoFit with the large text
 * size, verySmall padding on every side and a grey shadow, then wraps it so itemView is that text
 * view. If setText is never called, the text is null, which a TextView shows as empty.
 */
package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

/**
 * The title bar at the top of a list screen: one text across the width on a coloured band.
 * Built with View_Title.Builder.
 */
public class View_Title {

    public final View itemView;

    private View_Title(View itemView) {
        this.itemView = itemView;
    }

    public static class Builder {
        private final Context context;
        private CharSequence text;
        /**
         * Transparent by default, so the parent's background shows through unless a colour is set.
         */
        private int backgroundColor = Color.TRANSPARENT;
        private int textColor = Color.BLACK;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public View_Title build() {
            TextViewAutoFit title = new TextViewAutoFit(context);
            title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            title.setGravity(Gravity.CENTER);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            // getDimension returns pixels, so the size is given in COMPLEX_UNIT_PX to avoid
            // scaling it again.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.large));
            // getDimensionPixelOffset truncates the dimension to whole pixels; the same value is
            // used for all four sides.
            int padding = context.getResources().getDimensionPixelOffset(R.dimen.verySmall);
            title.setPadding(padding, padding, padding, padding);
            // Blur radius 2 with an offset of 2 pixels right and 2 down.
            title.setShadowLayer(2, 2, 2, Color.GRAY);
            title.setBackgroundColor(backgroundColor);
            title.setTextColor(textColor);
            title.setText(text);
            return new View_Title(title);
        }
    }
}
