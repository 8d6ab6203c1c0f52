package com.pelralin.dailycash539.fitClass;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The title button that opens the menu. It sits at the screen edge with tranXRatio of its width
 * shown; tranXHalfRatio (half hidden) and tranXAniRatio (animation step) are held for the slide.
 */
public class SlideImageButton extends AppCompatImageView implements View.OnLayoutChangeListener {
    public float tranXRatio;
    public float tranXHalfRatio;
    public float tranXAniRatio;

    public SlideImageButton(Context context) {
        super(context);
    }

    // After each layout, the part of the width that is not shown is moved off the edge.
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        setTranslationX(getWidth() * (1 - tranXRatio));
    }
}
