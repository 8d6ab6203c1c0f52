/*
 * A text view that refits its text size to the available width whenever text, size or measurement
 * changes, shrinking in 0.5 px steps and optionally growing. It also sizes the drawables of any
 * ImageSpans in its text to squares of the current text size. setText restores the remembered base
 * size before fitting, so a shorter text can regain size lost to a longer one. An optional outline
 * comes from a shadow drawn over several times.
 */
package com.pelralin.dailycash539.fitClass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewAutoFit extends AppCompatTextView {

    /**
     * Height seen by the last onDraw; a change triggers another layout pass.
     */
    public float lastHeight = -1f;
    public final float sizeStep = 0.5f;
    public float maxTextSize;
    /**
     * Pixels taken off the content width before fitting; it stays 0 unless set from outside.
     */
    public int extraWidth;
    public ImageSpan[] imageSpans;
    /**
     * Size that setText returns to before refitting. The first setTextSize after construction
     * replaces the constructor's value, and autoFitText clears baseSizeUnset before its own
     * setTextSize so a fitted size never becomes the base.
     */
    public float baseTextSize;
    public boolean baseSizeUnset;
    public final TextPaint measurePaint;
    public boolean outlineEnabled = false;
    public boolean autoSizeEnabled = true;
    public boolean adjustViewSize = false;

    public TextViewAutoFit(Context context) {
        super(context, null);
        maxTextSize = 999f;
        extraWidth = 0;
        baseSizeUnset = true;
        baseTextSize = getTextSize();
        measurePaint = new TextPaint();
        measurePaint.set(getPaint());
    }

    public void setOutline(boolean box) {
        outlineEnabled = box;
    }

    /**
     * The outline is a shadow of this radius and colour, laid round the text and drawn over four
     * times by draw().
     */
    public void setOutline(int width, int color) {
        setShadowLayer(width, 0, 0, color);
        setOutline(true);
    }

    public void setAdjustSize(boolean adjust) {
        autoSizeEnabled = adjust;
    }

    public void setAdjustSizeOfView(boolean adjustV) {
        adjustViewSize = adjustV;
    }

    /**
     * Also caps the text size at maxSize.
     */
    public void setAdjustSizeOfView(boolean adjustV, float maxSize) {
        adjustViewSize = adjustV;
        maxTextSize = maxSize;
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        setAdjustSize(!singleLine);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        super.setEllipsize(where);
        setAdjustSize(false);
    }

    @Override
    public final void setSingleLine() {
        super.setSingleLine();
        setAdjustSize(false);
    }

    @Override
    public final void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // Resetting to baseTextSize first lets the fit start from the full size instead of the
        // last fitted one; autoFitText also runs from onTextChanged during super.setText.
        if (autoSizeEnabled && getTextSize() != baseTextSize) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
            autoFitText();
        }
        if (text instanceof Spannable) {
            // Spans are collected after the fit so their drawables get the final text size; text
            // that is not Spannable keeps the previous array.
            imageSpans = ((Spannable) text).getSpans(0, text.length(), ImageSpan.class);
            updateImageSpanBounds();
        }
    }

    @Override
    public final void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Compares the value in the caller's unit, not in pixels.
        if (size > 450) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        if (baseSizeUnset) {
            baseSizeUnset = false;
            baseTextSize = getTextSize();
        }
        updateImageSpanBounds();
    }

    public final void updateImageSpanBounds() {
        for (int i = 0; imageSpans != null && i < imageSpans.length; i++) {
            // The cast truncates, so a 31.5 px size gives 31x31 bounds, which ImageSpanFit then
            // uses for width and centring.
            imageSpans[i].getDrawable().setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
        }
    }

    public final void autoFitText() {
        if (autoSizeEnabled) {
            TextPaint textPaint = getPaint();
            measurePaint.set(textPaint);
            // Zero or less before the first layout, so fitting waits for a real width.
            int width = getWidth() - (getPaddingLeft() + getPaddingRight()) - extraWidth;
            if (width <= 0) {
                return;
            }
            float size = measurePaint.getTextSize();
            String text = getText().toString();
            // multi-line text: fit the widest line
            if (text.contains("\n") && text.length() > 1) {
                Paint linePaint = new TextPaint();
                String[] lines = text.split("\n", -1);
                float[] widths = new float[lines.length];
                widths[0] = linePaint.measureText(lines[0]);
                int longestLine = 0;
                for (int i = 1; i < lines.length; i++) {
                    widths[i] = linePaint.measureText(lines[i]);
                    if (widths[i] > widths[longestLine]) {
                        longestLine = i;
                    }
                }
                text = lines[longestLine];
            }
            float textWidth = measurePaint.measureText(text);
            while (adjustViewSize && size < maxTextSize &&
                    textWidth != 0 && textWidth <= width) {
                size += sizeStep * 4;
                measurePaint.setTextSize(size);
                textWidth = measurePaint.measureText(text);
            }
            while (textWidth > width || size > maxTextSize) {
                size -= sizeStep;
                measurePaint.setTextSize(size);
                textWidth = measurePaint.measureText(text);
            }
            // Stops here when shrinking ran the size down to zero or below, so no non-positive
            // size is applied.
            if (size <= 0) {
                return;
            }
            baseSizeUnset = false;
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width changes refit, since the fit depends on width alone.
        if (w != oldw) {
            autoFitText();
        }
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        autoFitText();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        autoFitText();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A height change seen while drawing requests one more layout.
        if (lastHeight != getHeight()) {
            lastHeight = getHeight();
            requestLayout();
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        // Each of the three extra passes repaints the text and its shadow over the previous one.
        if (outlineEnabled) {
            for (int i = 0; i < 3; i++) {
                super.draw(canvas);
            }
        }
    }

    /**
     * Same setup as the one-argument constructor, which passes null attributes.
     */
    public TextViewAutoFit(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = 999f;
        extraWidth = 0;
        baseSizeUnset = true;
        baseTextSize = getTextSize();
        measurePaint = new TextPaint();
        measurePaint.set(getPaint());
    }
}
