/*
 * Builds a small modal dialog that shows an indeterminate ProgressBar spinner, a message, or both,
 * configured through the nested Builder. The Builder collects flags. The private constructor
 * copies them into fields, inflates a horizontal LinearLayout as the content, adds the spinner and
 * then the message, applies cancelability and finally picks a background. The spinner and message
 * views are created only during construction, so a dialog built without a message can never show
 * one later. One cancelable flag drives both back-key cancelling and dismiss-on-touch.
 */
package com.pelralin.dailycash539.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatDialog;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

public class ProgressDialog extends AppCompatDialog {
    private View view;
    private LinearLayout rootLayout;
    private TextViewAutoFit messageText;
    private boolean progressBar;
    private boolean cancelable;
    private boolean touchDismiss;
    private CharSequence message;

    /**
     * The order matters. initView must run first because the add steps write into rootLayout, and
     * setBackground must run last because it checks whether a message view was created.
     */
    private ProgressDialog(Builder builder) {
        super(builder.context, R.style.Base_Dialog);
        initValue(builder);
        initView();
        setProgressBar();
        setMessage();
        setCancelable(cancelable);
        setBackground();
    }

    private void initValue(Builder builder) {
        this.progressBar = builder.progressBar;
        this.cancelable = builder.cancelable;
        // Touch dismissal starts out equal to cancelable, and the overridden setCancelable keeps
        // the two in step afterwards.
        this.touchDismiss = builder.cancelable;
        this.message = builder.message;
    }

    private void addView(View view) {
        rootLayout.addView(view);
    }

    private void addView(View view, int index) {
        rootLayout.addView(view, index);
    }

    /**
     * With no message view, the window background goes transparent, so only the spinner floats
     * over a 25% dim. Otherwise the content view gets a white fill with a 2dp gray border, which
     * is 6px on a 3.0-density screen. A null window with no message also takes the bordered
     * branch.
     */
    private void setBackground() {
        if (getWindow() != null)
            getWindow().setDimAmount(0.25f);
        if (messageText == null && getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            int borderPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getContext().getResources().getDisplayMetrics());
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.WHITE);
            drawable.setStroke(borderPx, Color.GRAY);
            view.setBackground(drawable);
        }
    }

    private void initView() {
        view = View.inflate(getContext(), R.layout.empty_linearlayout, null);
        rootLayout = view.findViewById(R.id.empty_linearLayout);
        // Horizontal, so the spinner and the message sit side by side.
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);

        int paddingWidthPx = getContext().getResources().getDimensionPixelOffset(R.dimen.veryLarge);
        int paddingHeightPx = getContext().getResources().getDimensionPixelOffset(R.dimen.medium);
        rootLayout.setPadding(paddingWidthPx, paddingHeightPx, paddingWidthPx, paddingHeightPx);

        setContentView(view);
    }

    private void initMessage() {
        // This guard means repeated calls create at most one message view.
        if (messageText != null)
            return;

        messageText = new TextViewAutoFit(getContext());
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.setMargins(getContext().getResources().getDimensionPixelOffset(R.dimen.veryLarge), 0, 0, 0);
        linearLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        messageText.setLayoutParams(linearLayoutParams);
        // The size is applied as raw pixels, read from the same medium dimension used for the
        // vertical padding.
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.medium));
        messageText.setGravity(Gravity.CENTER_VERTICAL);
        messageText.setTextColor(Color.BLACK);
        messageText.setAdjustSize(false);
        addView(messageText);
    }

    private void setProgressBar() {
        if (!progressBar)
            return;

        // On its own, the spinner spans the full width so it centers in the dialog. Next to a
        // message it wraps its content, leaving the rest of the row to the text.
        int width = message == null ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT;

        ProgressBar progressBar = new ProgressBar(getContext());
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(linearLayoutParams);

        // Index 0 keeps the spinner to the left of the message.
        addView(progressBar, 0);
    }

    private void setMessage() {
        if (message == null) {
            return;
        }
        initMessage();
        setMessage(message);
    }

    /**
     * This only updates an existing message view. On a dialog built without a message it does
     * nothing.
     */
    public void setMessage(CharSequence message) {
        if(messageText == null) {
            return;
        }
        messageText.setText(message);
    }

    public TextViewAutoFit getMessageText() {
        return this.messageText;
    }

    public CharSequence getMessage() {
        // Reads the view's current text rather than the builder's value, so the result reflects
        // later setMessage calls.
        return messageText == null ? null : messageText.getText();
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        // Keeps dismiss-on-touch tied to cancelability.
        touchDismiss = flag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dismisses on the first ACTION_DOWN that reaches the dialog, then still passes the event
        // to the base handler.
        if(touchDismiss && event.getAction() == MotionEvent.ACTION_DOWN)
            dismiss();

        return super.onTouchEvent(event);
    }

    @Override
    public void cancel() {
        // Any exception from the base call is caught and dropped, so a failing cancel returns
        // quietly.
        try {
            super.cancel();
        } catch (Exception e) {}
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {}
    }

    @Override
    public void show() {
        // As with cancel and dismiss, a failing show raises nothing to the caller.
        try {
            super.show();
        } catch (Exception e) {}
    }

    /**
     * The defaults give a spinner with no message that cannot be cancelled.
     */
    public static class Builder {
        private Context context;
        private boolean progressBar = true;
        private boolean cancelable = false;
        private CharSequence message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setProgressBar(boolean progressBar) {
            this.progressBar = progressBar;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean flag) {
            this.cancelable = flag;
            return this;
        }

        public ProgressDialog build() {
            return new ProgressDialog(this);
        }

        /**
         * Builds and immediately shows the dialog, returning it so the caller can dismiss it
         * later.
         */
        public ProgressDialog show() {
            ProgressDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
