/*
 * Builds a white, gray-bordered dialog entirely in code from settings gathered by Builder. Its
 * view is a vertical root layout holding an optional title at the top, a weighted content area,
 * and an optional button row at the bottom. Inside the content area, a scrollable message sits
 * first and an edit field last. Each part is created lazily by the first setter or getter that
 * needs it, so the constructor only calls setters for the values the builder was given. The window
 * size is applied in onStart and by setWindowSize, and tap-to-dismiss only works while the dialog
 * is cancelable.
 */
package com.pelralin.dailycash539.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.EditTextFit;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

/**
 * Dialog whose title, message, edit field and up to three buttons are added on demand to a root
 * layout that the constructor inflates once.
 */
public class BaseDialog extends AppCompatDialog {
    /**
     * Both constants are negative layout values, and setWindowSize passes negative sizes through
     * unchanged, so they can be used as window sizes.
     */
    public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    private View view;
    private LinearLayout rootLayout;
    private LinearLayout contentLayout;
    private LinearLayout buttonLayout;
    private TextViewAutoFit titleText;
    private TextViewAutoFit messageText;
    private EditTextFit editText;
    private TextView positiveButton;
    private TextView negativeButton;
    private TextView neutralButton;
    /**
     * These initializers run after the AppCompatDialog constructor returns, which is why
     * getContext() is already usable here.
     */
    private final int SPACE_BASE_LR = getContext().getResources().getDimensionPixelOffset(R.dimen.base);
    private final int BUTTON_CLICK_BACKGROUND_COLOR = getContext().getResources().getColor(R.color.colorLightGray);
    private final int BUTTON_TEXT_BASE_COLOR = getContext().getResources().getColor(R.color.colorPink);
    private final int TEXT_BASE_COLOR = getContext().getResources().getColor(R.color.colorDarkGray);
    /**
     * A value of 0 or more is a fraction of the screen size; a negative value is used as a raw
     * layout size, e.g. MATCH_PARENT.
     */
    private float windowWidthRatio;
    private float windowHeightRatio;
    private CharSequence title;
    private CharSequence message;
    private CharSequence editTextHint;
    private int editTextLines;
    private CharSequence positiveButtonText;
    private CharSequence negativeButtonText;
    private CharSequence neutralButtonText;
    private OnClickListener positiveButtonListener;
    private OnClickListener negativeButtonListener;
    private OnClickListener neutralButtonListener;
    private boolean cancelable;
    private boolean touchDismiss;

    /**
     * The order matters: values are copied first so the setters can read them, and the view exists
     * before any setter adds children to it. setCancelable runs before setTouchDismiss because
     * touchDismiss is masked by cancelable.
     */
    private BaseDialog(Builder builder) {
        super(builder.context, R.style.Base_Dialog);
        initValue(builder);
        initView();
        setBackground();
        setCancelable(cancelable);
        setTouchDismiss(touchDismiss);
        setTitle(title);
        setMessage(message);
        // An editTextLines of 0 means no edit field was requested.
        if (editTextLines != 0) {
            setEditText(editTextHint, editTextLines);
        }
        if (positiveButtonText != null) {
            setPositiveButton(positiveButtonText, positiveButtonListener);
        }
        if (negativeButtonText != null) {
            setNegativeButton(negativeButtonText, negativeButtonListener);
        }
        if (neutralButtonText != null) {
            setNeutralButton(neutralButtonText, neutralButtonListener);
        }
    }

    private void initValue(Builder builder) {
        windowWidthRatio = builder.windowWidthRatio;
        windowHeightRatio = builder.windowHeightRatio;
        cancelable = builder.cancelable;
        touchDismiss = builder.touchDismiss;
        title = builder.title;
        message = builder.message;
        editTextHint = builder.editTextHint;
        editTextLines = builder.editTextLines;
        positiveButtonText = builder.positiveButtonText;
        negativeButtonText = builder.negativeButtonText;
        neutralButtonText = builder.neutralButtonText;
        positiveButtonListener = builder.positiveButtonListener;
        negativeButtonListener = builder.negativeButtonListener;
        neutralButtonListener = builder.neutralButtonListener;
    }

    /**
     * Root view: the inflated empty layout padded top and bottom, with contentLayout as its only
     * child until a title or buttons are added around it.
     */
    private void initView() {
        final int SPACE_BASE_TB = getContext().getResources().getDimensionPixelOffset(R.dimen.base);
        view = View.inflate(getContext(), R.layout.empty_linearlayout, null);
        view.setPadding(0, SPACE_BASE_TB, 0, SPACE_BASE_TB);
        rootLayout = view.findViewById(R.id.empty_linearLayout);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Weight 1 lets the content area take the height left between the title and the button
        // row.
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        rootLayout.addView(contentLayout);
        setContentView(view);
    }

    /**
     * Dims what is behind the dialog to 25% and draws a white background with a 2dp gray border.
     * For example, at a display density of 2.0 the border is 4px.
     */
    private void setBackground() {
        final float WINDOW_DIM_AMOUNT = 0.25f;
        if (getWindow() != null) {
            getWindow().setDimAmount(WINDOW_DIM_AMOUNT);
        }
        final int VIEW_BORDER_WIDTH = 2;
        int STROKE_WIDTH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, VIEW_BORDER_WIDTH, getContext().getResources().getDisplayMetrics());
        final int COLOR_WHITE = Color.WHITE;
        final int STROKE_COLOR = Color.GRAY;
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(COLOR_WHITE);
        backgroundDrawable.setStroke(STROKE_WIDTH, STROKE_COLOR);
        view.setBackground(backgroundDrawable);
    }

    public View getView() {
        return view;
    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    /**
     * Inserts a custom view into the content area at the given index. The message view is always
     * inserted at index 0 when it is created, so a later message shifts views added here down by
     * one.
     */
    @SuppressWarnings("unused")
    public void addView(final View child, final int index) {
        if (contentLayout == null) {
            return;
        }
        contentLayout.addView(child, index);
    }

    /**
     * Appends a custom view to the content area, which places it after an edit field created
     * earlier.
     */
    @SuppressWarnings("unused")
    public void addView(final View child) {
        if (contentLayout == null) {
            return;
        }
        contentLayout.addView(child);
    }

    /**
     * Creates the title once and inserts it at index 0 of the root, so it sits above the content
     * even when created after the buttons. Long titles stay on one line and are cut with an
     * ellipsis at the end.
     */
    private void initTitle() {
        if (titleText != null) {
            return;
        }
        titleText = new TextViewAutoFit(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // Horizontal padding is base plus small, so the title is indented further than the button
        // row, which uses base alone.
        final int TITLE_PADDING_LR = SPACE_BASE_LR + getContext().getResources().getDimensionPixelOffset(R.dimen.small);
        final int TITLE_PADDING_TB = 0;
        titleText.setLayoutParams(layoutParams);
        titleText.setPadding(TITLE_PADDING_LR, TITLE_PADDING_TB, TITLE_PADDING_LR, TITLE_PADDING_TB);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.large));
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        titleText.setTextColor(TEXT_BASE_COLOR);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setAdjustSize(false);
        final float shadowRadius = 2F;
        final float shadowDx = 2f;
        final float shadowDy = 2f;
        titleText.setShadowLayer(shadowRadius, shadowDx, shadowDy, Color.GRAY);
        rootLayout.addView(titleText, 0);
    }

    /**
     * Returns a new ScrollView whose only child is a styled TextViewAutoFit. initMessage casts
     * child 0 to that type, so the child order must stay as built here.
     */
    public ScrollView buildMessage() {
        final int SPACE_MESSAGE_LR = SPACE_BASE_LR + getContext().getResources().getDimensionPixelOffset(R.dimen.base);
        final int SPACE_MESSAGE_TB = getContext().getResources().getDimensionPixelOffset(R.dimen.mini);
        ScrollView scrollView = new ScrollView(getContext()) {
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                // Let the dialog handle touch-to-dismiss only when the message does not need scrolling
                if (this.getChildAt(0) != null) {
                    // For example, text 300px tall in a 400px scroll view fits without scrolling,
                    // so the touch is also offered for dismissal. Text 600px tall only scrolls.
                    int measuredHeight = this.getChildAt(0).getHeight();
                    if (this.getHeight() >= measuredHeight) {
                        touchEvent(ev);
                    }
                }
                return super.onTouchEvent(ev);
            }
        };
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setVerticalScrollBarEnabled(false);
        // Fades the top and bottom edges to hint at more text, since the scroll bar is hidden.
        scrollView.setVerticalFadingEdgeEnabled(true);
        TextViewAutoFit textView = new TextViewAutoFit(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                WRAP_CONTENT,
                WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(layoutParams);
        textView.setPadding(SPACE_MESSAGE_LR, SPACE_MESSAGE_TB, SPACE_MESSAGE_LR, SPACE_MESSAGE_TB);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.medium));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(TEXT_BASE_COLOR);
        textView.setAdjustSize(false);
        scrollView.addView(textView);
        return scrollView;
    }

    /**
     * Builds the message area once and inserts it at index 0 of the content area, keeping it above
     * the edit field and any added views.
     */
    private void initMessage() {
        if (messageText != null) {
            return;
        }
        ScrollView scrollView = buildMessage();
        messageText = (TextViewAutoFit) scrollView.getChildAt(0);
        contentLayout.addView(scrollView, 0);
    }

    /**
     * Creates an empty message area if none exists, so callers always get a view back.
     */
    public TextView getMessageText() {
        initMessage();
        return messageText;
    }

    /**
     * Creates the title view if needed, even when no title text was set.
     */
    public TextView getTitleText() {
        initTitle();
        return titleText;
    }

    /**
     * Static so other code can build the same styled edit field outside this dialog. The content
     * area is added with its own margins and a light gray background.
     */
    public static EditTextFit buildEditText(Context context) {
        final int SPACE_EDITTEXT_PADDING = context.getResources().getDimensionPixelOffset(R.dimen.mini);
        final int SPACE_EDITTEXT_PADDING_TB = context.getResources().getDimensionPixelOffset(R.dimen.little);
        final int SPACE_EDITTEXT_MARGIN = context.getResources().getDimensionPixelOffset(R.dimen.base);
        EditTextFit editText = new EditTextFit(context);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                MATCH_PARENT,
                WRAP_CONTENT);
        layoutParams.setMargins(SPACE_EDITTEXT_MARGIN, SPACE_EDITTEXT_PADDING_TB, SPACE_EDITTEXT_MARGIN, SPACE_EDITTEXT_PADDING_TB);
        layoutParams.gravity = Gravity.CENTER;
        editText.setLayoutParams(layoutParams);
        editText.setPadding(SPACE_EDITTEXT_PADDING, SPACE_EDITTEXT_PADDING_TB, SPACE_EDITTEXT_PADDING, SPACE_EDITTEXT_PADDING_TB);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.medium));
        editText.setGravity(Gravity.TOP);
        editText.setTextColor(Color.BLACK);
        editText.setHintTextColor(Color.LTGRAY);
        editText.setBackgroundColor(context.getResources().getColor(R.color.colorLightGray));
        // Runs on the first layout pass only, then removes itself. It caps the maximum width at
        // half the laid-out width; for example, an 800px field gets a 400px maximum.
        editText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                final int MAX_WIDTH_RATE = 2;
                editText.setMaxWidth(editText.getWidth() / MAX_WIDTH_RATE);
                editText.removeOnLayoutChangeListener(this);
            }
        });
        return editText;
    }

    /**
     * Creates the edit field once and appends it to the end of the content area, below the
     * message.
     */
    private void initEditText() {
        if (editText != null) {
            return;
        }
        editText = buildEditText(getContext());
        contentLayout.addView(editText, contentLayout.getChildCount());
    }

    /**
     * Creates the button row once and appends it to the end of the root, below the content.
     */
    private void initButtonLayout() {
        if (buttonLayout != null) {
            return;
        }
        buttonLayout = new LinearLayout(getContext());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayout.setLayoutParams(layoutParams);
        final int BUTTON_SPACE_LR = SPACE_BASE_LR;
        final int BUTTON_SPACE_TB = 0;
        buttonLayout.setPadding(BUTTON_SPACE_LR, BUTTON_SPACE_TB, BUTTON_SPACE_LR, BUTTON_SPACE_TB);
        // Placeholder spaces that buttons replace, keeping them justified
        final int JUSTIFY_BUTTON_NUM = 4;
        final int JUSTIFY_BUTTON_SPACE_LR = 1;
        final int JUSTIFY_BUTTON_SPACE_TB = 0;
        for (int i = 0; i < JUSTIFY_BUTTON_NUM; i++) {
            Space space = new Space(getContext());
            // Each space has weight 1 and each button 1.2. With only a positive button, three
            // spaces and the button share 4.2 weight units, so the button gets 1.2/4.2 of the
            // width, at the right edge.
            LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
            spaceParams.setMargins(JUSTIFY_BUTTON_SPACE_LR, JUSTIFY_BUTTON_SPACE_TB, JUSTIFY_BUTTON_SPACE_LR, JUSTIFY_BUTTON_SPACE_TB);
            space.setLayoutParams(spaceParams);
            buttonLayout.addView(space);
        }
        rootLayout.addView(buttonLayout, rootLayout.getChildCount());
    }

    /**
     * Ensures the row exists and returns a new, unattached button-styled text view. The caller
     * decides which placeholder it replaces.
     */
    private TextView getButton() {
        initButtonLayout();
        TextViewAutoFit textView = new TextViewAutoFit(getContext());
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                0, WRAP_CONTENT, 1.2f);
        final int JUSTIFY_BUTTON_SPACE_LR = 1;
        final int JUSTIFY_BUTTON_SPACE_TB = 0;
        buttonLayoutParams.setMargins(JUSTIFY_BUTTON_SPACE_LR, JUSTIFY_BUTTON_SPACE_TB, JUSTIFY_BUTTON_SPACE_LR, JUSTIFY_BUTTON_SPACE_TB);
        buttonLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        final int BUTTON_PADDING_LR = 0;
        final int BUTTON_PADDING_TB = getContext().getResources().getDimensionPixelOffset(R.dimen.verySmall);
        textView.setPadding(BUTTON_PADDING_LR, BUTTON_PADDING_TB, BUTTON_PADDING_LR, BUTTON_PADDING_TB);
        textView.setLayoutParams(buttonLayoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.small));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(BUTTON_TEXT_BASE_COLOR);
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable defaultDrawable = new GradientDrawable();
        GradientDrawable selectedDrawable = new GradientDrawable();
        // The two states exclude each other: the background is light gray while pressed and
        // transparent otherwise.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, selectedDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, defaultDrawable);
        defaultDrawable.setColor(Color.TRANSPARENT);
        selectedDrawable.setColor(BUTTON_CLICK_BACKGROUND_COLOR);
        textView.setBackground(stateListDrawable);
        return textView;
    }

    /**
     * With no listener, a click dismisses the dialog. With a listener, the listener is called
     * instead and must dismiss the dialog itself if needed. In both cases the click is dropped
     * when NoFastClickUtils.isFastClick() returns true.
     */
    private void setButtonListener(TextView button, OnClickListener listener) {
        if (listener == null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NoFastClickUtils.isFastClick()) {
                        return;
                    }
                    dismiss();
                }
            });
        } else {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NoFastClickUtils.isFastClick()) {
                        return;
                    }
                    listener.onClick(BaseDialog.this, v);
                }
            });
        }
    }

    public void setPositiveButton(final CharSequence text) {
        setPositiveButton(text, null);
    }

    /**
     * The button view is created and placed only on the first call. Later calls just replace its
     * text and listener.
     */
    public void setPositiveButton(final CharSequence text, OnClickListener listener) {
        if (positiveButton == null) {
            positiveButton = getButton();
            // Replaces the last placeholder, so the positive button is the rightmost.
            buttonLayout.removeViewAt(buttonLayout.getChildCount() - 1);
            buttonLayout.addView(positiveButton, buttonLayout.getChildCount());
        }
        positiveButtonText = text;
        positiveButtonListener = listener;
        setButtonListener(positiveButton, positiveButtonListener);
        positiveButton.setText(positiveButtonText);
    }

    public void setNegativeButton(final CharSequence text) {
        setNegativeButton(text, null);
    }

    public void setNegativeButton(final CharSequence text, OnClickListener listener) {
        if (negativeButton == null) {
            negativeButton = getButton();
            // Removes the placeholder second from the end, then inserts before the last child, so
            // the negative button ends up just left of the last slot.
            buttonLayout.removeViewAt(buttonLayout.getChildCount() - 2);
            buttonLayout.addView(negativeButton, buttonLayout.getChildCount() - 1);
        }
        negativeButtonText = text;
        negativeButtonListener = listener;
        setButtonListener(negativeButton, negativeButtonListener);
        negativeButton.setText(negativeButtonText);
    }

    public void setNeutralButton(final CharSequence text) {
        setNeutralButton(text, null);
    }

    public void setNeutralButton(final CharSequence text, OnClickListener listener) {
        if (neutralButton == null) {
            neutralButton = getButton();
            // Replaces the first placeholder, so the neutral button is the leftmost.
            buttonLayout.removeViewAt(0);
            buttonLayout.addView(neutralButton, 0);
        }
        neutralButtonText = text;
        neutralButtonListener = listener;
        setButtonListener(neutralButton, neutralButtonListener);
        neutralButton.setText(neutralButtonText);
    }

    /**
     * Works on the title view, so a title must already exist through setTitle or getTitleText.
     */
    @SuppressWarnings({"unused", "SameParameterValue"})
    public void setTitleGravity(int gravity) {
        titleText.setGravity(gravity);
    }

    /**
     * A null message is ignored, so this call can't remove an existing message area.
     */
    public void setMessage(final CharSequence message) {
        if (message == null) {
            return;
        }
        initMessage();
        this.message = message;
        messageText.setText(this.message);
    }

    /**
     * Returns the text shown in the message view, or null if no message area was ever created.
     */
    public CharSequence getMessage() {
        return messageText == null ? null : messageText.getText();
    }

    /**
     * Shows the text in the custom title view, not the window's title bar. Null is ignored.
     */
    @Override
    public void setTitle(final CharSequence title) {
        if (title == null) {
            return;
        }
        initTitle();
        this.title = title;
        titleText.setText(this.title);
    }

    public CharSequence getTitle() {
        return titleText == null ? null : titleText.getText();
    }

    public void setEditText(int lines) {
        setEditText(null, lines);
    }

    /**
     * A lines value of 0 leaves everything unchanged. A value of 1 also makes the field
     * single-line, so Enter inserts no newline.
     */
    public void setEditText(CharSequence hint, int lines) {
        if (lines == 0) {
            return;
        }
        initEditText();
        editTextLines = lines;
        editTextHint = hint;
        final int MAX_LINES = 1;
        if (editTextLines == MAX_LINES) {
            editText.setSingleLine(true);
        }
        editText.setLines(editTextLines);
        editText.setHint(editTextHint);
    }

    /**
     * Returns null until an edit field has been created through the builder or setEditText.
     */
    public EditTextFit getEditText() {
        return editText;
    }

    /**
     * Returns the last text passed to the setter, or null if that button was never set.
     */
    public CharSequence getPositiveButtonText() {
        return positiveButtonText;
    }

    public CharSequence getNegativeButtonText() {
        return negativeButtonText;
    }

    public CharSequence getNeutralButtonText() {
        return neutralButtonText;
    }

    /**
     * Tap-to-dismiss is kept only while the dialog is cancelable; for example, cancelable false
     * with touchDismiss true stores false.
     */
    private void setTouchDismiss(final boolean touchDismiss) {
        this.touchDismiss = cancelable && touchDismiss;
    }

    /**
     * Turning cancelable off clears touchDismiss. Turning it back on does not restore
     * touchDismiss, because no public path sets it again.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
        if (!cancelable) {
            setTouchDismiss(false);
        }
    }

    /**
     * set size of dialog on screen
     *
     * @param windowWidthRatio  windowWidthRatio>=0:window width=screen_width*windowWidthRatio windowWidthRatio<0:window width=windowWidthRatio
     * @param windowHeightRatio windowHeightRatio>=0:window height=screen_height*windowHeightRatio windowHeightRatio<0:window height=windowHeightRatio
     */
    public void setWindowSize(float windowWidthRatio, float windowHeightRatio) {
        if (getWindow() == null) {
            return;
        }
        this.windowWidthRatio = windowWidthRatio;
        this.windowHeightRatio = windowHeightRatio;
        setWindowSize();
    }

    /**
     * Negative values pass through as layout constants; other values are multiplied by the display
     * size and truncated. For example, 0.8 on a 1080px-wide display gives 864px, and -1 gives
     * MATCH_PARENT.
     */
    private void setWindowSize() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        final int screenWidth = displayMetrics.widthPixels;
        final int screenHeight = displayMetrics.heightPixels;
        layoutParams.width = windowWidthRatio < 0 ? (int) windowWidthRatio : (int) (screenWidth * windowWidthRatio);
        layoutParams.height = windowHeightRatio < 0 ? (int) windowHeightRatio : (int) (screenHeight * windowHeightRatio);
        window.setAttributes(layoutParams);
    }

    /**
     * Dismisses on the initial finger-down only, so a single tap dismisses the dialog once rather
     * than on every move or lift.
     */
    private void touchEvent(MotionEvent event) {
        if (touchDismiss && event.getAction() == MotionEvent.ACTION_DOWN) {
            dismiss();
        }
    }

    /**
     * Receives touches that no view in the dialog consumed, forwards them to the tap-to-dismiss
     * check, then keeps the default Dialog handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * The builder's size is stored but not applied in the constructor; it takes effect here, once
     * the window is starting.
     */
    @Override
    protected void onStart() {
        super.onStart();
        setWindowSize();
    }

    /**
     * Any exception from the framework call is discarded, so a failed cancel, dismiss or show
     * reports nothing to the caller.
     */
    @Override
    public void cancel() {
        try {
            super.cancel();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Receives the dialog and the clicked button. Nothing dismisses the dialog automatically when
     * one of these listeners is set.
     */
    public interface OnClickListener {
        void onClick(BaseDialog dialog, View view);
    }

    /**
     * Collects settings without touching any views. Nothing is created until build() passes this
     * object to the private constructor.
     */
    public static class Builder {
        private CharSequence title;
        private CharSequence message;
        private OnClickListener positiveButtonListener;
        private CharSequence positiveButtonText;
        private OnClickListener negativeButtonListener;
        private CharSequence negativeButtonText;
        private OnClickListener neutralButtonListener;
        private CharSequence neutralButtonText;
        private CharSequence editTextHint;
        private int editTextLines;
        private float windowWidthRatio;
        private float windowHeightRatio;
        private boolean touchDismiss;
        private boolean cancelable;
        private Context context;

        public Builder(final Context context) {
            // By default the window fills the screen width, takes the height of its content, is
            // cancelable and is not dismissed by a tap.
            windowWidthRatio = MATCH_PARENT;
            windowHeightRatio = WRAP_CONTENT;
            touchDismiss = false;
            cancelable = true;
            this.context = context;
        }

        public Builder setTouchDismiss(final boolean touchDismiss) {
            this.touchDismiss = touchDismiss;
            return this;
        }

        public Builder setCancelable(final boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitle(final CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(final CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setEditText(int lines) {
            return setEditText(null, lines);
        }

        /**
         * A lines value of 0, the default, means the built dialog has no edit field.
         */
        public Builder setEditText(CharSequence hint, int lines) {
            this.editTextHint = hint;
            this.editTextLines = lines;
            return this;
        }

        public Builder setPositiveButton(final CharSequence text) {
            return setPositiveButton(text, null);
        }

        public Builder setPositiveButton(final CharSequence text, OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(final CharSequence text) {
            return setNegativeButton(text, null);
        }

        public Builder setNegativeButton(final CharSequence text, OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(final CharSequence text) {
            return setNeutralButton(text, null);
        }

        public Builder setNeutralButton(final CharSequence text, OnClickListener listener) {
            this.neutralButtonText = text;
            this.neutralButtonListener = listener;
            return this;
        }

        /**
         * set size of dialog on screen
         *
         * @param windowWidthRatio  windowWidthRatio>=0:window width=screen_width*windowWidthRatio windowWidthRatio<0:window width=windowWidthRatio
         * @param windowHeightRatio windowHeightRatio>=0:window height=screen_height*windowHeightRatio windowHeightRatio<0:window height=windowHeightRatio
         */
        public Builder setWindowSize(float windowWidthRatio, float windowHeightRatio) {
            this.windowWidthRatio = windowWidthRatio;
            this.windowHeightRatio = windowHeightRatio;
            return this;
        }

        /**
         * Creates the dialog without showing it, so callers can adjust it or add views first.
         */
        public BaseDialog build() {
            return new BaseDialog(this);
        }

        /**
         * Builds and shows in one step, returning the dialog so the caller can dismiss it later.
         */
        public BaseDialog show() {
            BaseDialog baseDialog = this.build();
            baseDialog.show();
            return baseDialog;
        }
    }
}
