/*
 * An ImageSpan that centres its drawable vertically in the line and sets the line's font metrics
 * to the drawable's height, taking its size from the drawable's current bounds.
 */
package com.pelralin.dailycash539.fitClass;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class ImageSpanFit extends ImageSpan {

    public ImageSpanFit(Drawable b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // Centres within top..bottom: a line from top 0 to bottom 60 with a drawable whose bounds
        // end at 40 is shifted down 10 px.
        canvas.translate(x, ((bottom - top) - b.getBounds().bottom) / 2 + top);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;   // text height
            int drHeight = rect.bottom - rect.top;   // img height
            int centerY = fontHeight / 4;
            // Ascent and descent end up spanning exactly the image height, with its middle a
            // quarter of the font height above the baseline. Example: font height 40 and image
            // height 40 give ascent -30 and descent 10.
            int top = drHeight / 2 - centerY;
            int bottom = drHeight / 2 + centerY;
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top; // img bottom
            fm.descent = top; // img bottom
        }
        return rect.right; // img width
    }
}
