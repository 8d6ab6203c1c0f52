/*
 * Builds drawables and touch feedback for views. It covers rounded, optionally bordered gradient
 * backgrounds sized in dp, pressed/unpressed state backgrounds, a running circular progress
 * spinner and a fade-on-touch effect. The shorter overloads of getStrokeBackground and of the
 * click helpers fill in defaults and delegate to the longest version, so behaviour changes belong
 * there.
 */
package com.pelralin.dailycash539.fitClass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

public class BackgroundEffect {
    /**
     * Radius and stroke width are given in dp and converted to pixels with the context's display
     * metrics. For example, at density 2.0 a radius of 4 becomes 8 px; the int casts drop any
     * fractional pixel.
     */
    public static GradientDrawable getStrokeBackground(Context context, float radius,
                                                       int width, int borderColor,
                                                       int colorTop, int colorBottom) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int borderRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                radius, metrics);
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                width, metrics);

        // The three stops (bottom, top, bottom) put colorTop in the middle band of a top-to-bottom
        // gradient, fading to colorBottom at both edges.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{colorBottom, colorTop, colorBottom});
        drawable.setCornerRadius(borderRadius);
        drawable.setStroke(strokeWidth, borderColor);
        return drawable;
    }
    /**
     * Width 0 and border colour 0 give a zero-width stroke, so these overloads draw no visible
     * border.
     */
    public static GradientDrawable getStrokeBackground(Context context, int colorTop, int colorBottom) {
        return getStrokeBackground(context, 0, 0, 0, colorTop, colorBottom);
    }
    public static GradientDrawable getStrokeBackground(Context context, float radius, int colorTop, int colorBottom) {
        return getStrokeBackground(context, radius, 0, 0, colorTop, colorBottom);
    }
    /**
     * Passing the same colour for all stops gives a flat fill.
     */
    public static GradientDrawable getStrokeBackground(Context context, float radius, int color) {
        return getStrokeBackground(context, radius, 0, 0, color, color);
    }
    public static GradientDrawable getStrokeBackground(Context context, float radius,
                                                       int width, int borderColor, int color) {
        return getStrokeBackground(context, radius, width, borderColor, color, color);
    }
    public static void setClickColorEffect(View view, int orgColor, int pressedColor) {
        setClickColorEffect(view, 0, orgColor, pressedColor);
    }
    @SuppressLint("ClickableViewAccessibility")
    public static void setClickColorEffect(final View view, float radius, int orgColor, int pressedColor) {
        StateListDrawable background = new StateListDrawable();
        GradientDrawable d1 = new GradientDrawable();
        GradientDrawable d2 = new GradientDrawable();
        d1.setCornerRadius(radius);
        d2.setCornerRadius(radius);
        // The pressed state is added first because StateListDrawable uses the first entry whose
        // states match. The negated attribute matches whenever the view is not pressed.
        background.addState(new int[]{android.R.attr.state_pressed}, d2);
        background.addState(new int[]{-android.R.attr.state_pressed}, d1);
        d2.setColor(pressedColor);
        d1.setColor(orgColor);
        view.setBackground(background);
    }
    @SuppressLint("ClickableViewAccessibility")
    public static void setClickBackground(View view, int orgDrawable, int pressedDrawable) {
        // Both resource IDs are resolved to drawables through the view's Resources before the
        // state list is built.
        setClickBackground(view,
                view.getResources().getDrawable(orgDrawable),
                view.getResources().getDrawable(pressedDrawable));
    }
    @SuppressLint("ClickableViewAccessibility")
    public static void setClickBackground(final View view, Drawable orgDrawable, Drawable pressedDrawable) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        background.addState(new int[]{-android.R.attr.state_pressed}, orgDrawable);
        view.setBackground(background);
    }

    public static CircularProgressDrawable getProgressDrawable(Context context, int color) {
        CircularProgressDrawable progress = new CircularProgressDrawable(context);
        progress.setStyle(CircularProgressDrawable.DEFAULT);
        progress.setColorSchemeColors(color);
        // The spinner is started before it is returned, so it animates as soon as it is drawn.
        progress.start();
        return progress;
    }
    public static void setClickAlpha(View view) {
        // By default the view fades to 65% opacity while touched.
        setClickAlpha(view, 0.65f);
    }
    public static void setClickAlpha(View view, final float alpha) {
        // Setting this listener replaces any touch listener already on the view. cancelClickAlpha
        // clears the listener outright, which removes any other touch listener set later as well.
        view.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setAlpha(alpha);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // CANCEL also restores full opacity, so an interrupted touch does not leave
                    // the view faded.
                    view.setAlpha(1);
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // and pressed state still run.
                return false;
            }
        });
    }
    public static void cancelClickAlpha(View view) {
        view.setOnTouchListener(null);
    }
}
