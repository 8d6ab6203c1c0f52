/*
 * An image view that can stroke a border along its clip bounds and, when adjustViewBounds is on,
 * sizes its free side from the drawable's aspect ratio. setBorder or setFrame must be called
 * before a border appears, since onDraw skips drawing while the paint and rect are null. While
 * measuring, the scaled side stays uncapped inside any ancestor whose shouldDelayChildPressedState
 * returns true; otherwise it is capped by the size the parent offered.
 */
package com.pelralin.dailycash539.fitClass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageViewAutoFit extends AppCompatImageView {

    public boolean showBorder;
    public Paint borderPaint;
    /**
     * Set true by the one-argument constructor, which does not touch the base ImageView setting;
     * with the two-argument constructor nothing here sets it, so it stays false until the
     * setAdjustViewBounds override below runs.
     */
    public boolean adjustViewBounds;
    public Rect clipRect;
    /**
     * Defaults reused by setFrame(boolean); setBorder overwrites them.
     */
    public int borderColor = Color.GRAY;
    public float borderWidth = 2f;

    public ImageViewAutoFit(Context context) {
        super(context);
        adjustViewBounds = true;
    }

    public ImageViewAutoFit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Turns the border on or off with the colour and width currently stored.
     */
    public void setFrame(boolean w) {
        setBorder(w, borderColor, borderWidth);
    }

    /**
     * Shows the border with this color and width.
     */
    public void setFrame(int color, int width) {
        setBorder(true, color, width);
    }

    public final void setBorder(boolean showBorder, int borderColor, float borderWidth) {
        this.showBorder = showBorder;
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
        // A new rect and paint are made on every call; onDraw refills the rect from the canvas
        // clip, so its starting values don't matter.
        clipRect = new Rect();
        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBorder && clipRect != null && borderPaint != null) {
            // Outlines whatever area the canvas is clipped to at this point of the draw.
            canvas.getClipBounds(clipRect);
            canvas.drawRect(clipRect, borderPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (adjustViewBounds) {
            int dWidth = d.getIntrinsicWidth();
            int dHeight = d.getIntrinsicHeight();
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            if (heightMode == MeasureSpec.EXACTLY && widthMode != MeasureSpec.EXACTLY) {
                // Width follows the exact height at the drawable's ratio: height 100 with a 50x25
                // drawable gives w 200.
                int w = heightSize * dWidth / dHeight;
                ViewParent viewParent = getParent();
                // inside a parent that delays pressed state, keep the full scaled width
                while (viewParent != null && viewParent instanceof ViewGroup) {
                    if (((ViewGroup) viewParent).shouldDelayChildPressedState()) {
                        setMeasuredDimension(w, heightSize);
                        return;
                    }
                    viewParent = viewParent.getParent();
                }
                // With no delaying ancestor the width is capped by the offered size, so an offered
                // width of 150 turns the 200 above into 150.
                setMeasuredDimension(Math.min(w, widthSize), Math.min(heightSize, heightSize));
            } else if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
                // Same rule for an exact width: width 100 with a 50x25 drawable gives h 50, capped
                // by heightSize when no delaying ancestor is found.
                int h = widthSize * dHeight / dWidth;
                ViewParent viewParent = getParent();
                // inside a parent that delays pressed state, keep the full scaled height
                while (viewParent != null && viewParent instanceof ViewGroup) {
                    if (((ViewGroup) viewParent).shouldDelayChildPressedState()) {
                        setMeasuredDimension(widthSize, h);
                        return;
                    }
                    viewParent = viewParent.getParent();
                }
                setMeasuredDimension(Math.min(widthSize, widthSize), Math.min(h, heightSize));
            } else {
                // Both sides exact, or neither: the base ImageView measures.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // Keeps this field in step with the base class, since onMeasure reads the field to choose
        // its path.
        this.adjustViewBounds = adjustViewBounds;
        super.setAdjustViewBounds(adjustViewBounds);
    }
}
