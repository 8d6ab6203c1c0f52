/*
 * Builds a toast whose view is an inflated layout with a white background, a 1.5 dp gray border
 * and padding taken from dimension resources. The message text view is created lazily by the first
 * setText call and added to the inner LinearLayout found inside that inflated view. The
 * constructor places the toast at the bottom of the screen, raised by a quarter of the display
 * height. show() displays the toast and then posts a cancel on a Handler after the duration in
 * milliseconds, which defaults to 1000.
 */
package com.pelralin.dailycash539.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

public class BaseToast extends Toast {
    /**
     * Milliseconds that show() waits before calling cancel(). Because it is a long,
     * setDuration(long) is an overload and does not change Toast's own int duration.
     */
    private long duration = 1000;
    private Context context;
    private LinearLayout layout;
    /**
     * Stays null until initText runs on the first setText call.
     */
    private TextViewAutoFit text;

    public BaseToast(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * A BaseToast built through this factory already has its text view created and filled, so
     * calling show() is enough to display it.
     */
    public static BaseToast build(Context context, CharSequence message) {
        BaseToast baseToast = new BaseToast(context);
        baseToast.setText(message);
        return baseToast;
    }

    private void initView() {
        int horizontalMargin = context.getResources().getDimensionPixelOffset(R.dimen.little);
        int verticalMargin = context.getResources().getDimensionPixelOffset(R.dimen.verySmall);
        View empty = View.inflate(context, R.layout.empty_linearlayout, null);
        empty.setPadding(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        // Converts 1.5 dp to pixels, and the int cast truncates; for example, density 2.0 gives 3
        // px and density 1.5 gives 2.25, which becomes 2 px.
        int frameWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, context.getResources().getDisplayMetrics());
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(frameWidth, Color.GRAY);
        gradientDrawable.setColor(Color.WHITE);
        empty.setBackground(gradientDrawable);
        // The text view is later added to this inner layout, so the lookup must find
        // R.id.empty_linearLayout in the inflated view.
        layout = (LinearLayout) empty.findViewById(R.id.empty_linearLayout);
        setView(empty);
        // Calls the private no-argument helper below, not Toast.setGravity(int, int, int).
        setGravity();
    }

    private void initText() {
        // The null check means repeated setText calls reuse one view instead of stacking a new
        // TextViewAutoFit into the layout each time.
        if (text == null) {
            text = new TextViewAutoFit(context);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.base));
            text.setTextColor(Color.BLACK);
            text.setShadowLayer(2, 2, 2, Color.GRAY);
            layout.addView(text);
        }
    }

    @Override
    public void setText(int resId) {
        // Both setText overloads send the text to this class's own view rather than the standard
        // toast text.
        initText();
        text.setText(resId);
    }

    @Override
    public void setText(CharSequence s) {
        initText();
        text.setText(s);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    private void setGravity() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // A quarter of the screen height is used as the upward offset from the bottom; for
        // example, 1920 px tall gives 480 px.
        int offset = metrics.heightPixels / 4;
        setGravity(Gravity.BOTTOM, 0, offset);
    }

    @Override
    public void show() {
        super.show();
        // A no-argument Handler binds to the calling thread's Looper, so show() has to be called
        // on a thread that has one, such as the main thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancel();
                // Removes any remaining queued copy of this runnable from the handler.
                handler.removeCallbacks(this);
            }
        }, duration);
    }

    public void show(long duration) {
        // The new value is stored, so later plain show() calls keep using it.
        this.duration = duration;
        show();
    }
}
