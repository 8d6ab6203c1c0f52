package unnamed;

import android.app.Notification;
import android.graphics.Typeface;
import android.graphics.drawable.Icon;
import android.icu.text.DecimalFormatSymbols;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.PrecomputedText;
import android.view.DisplayCutout;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Static wrappers around newer Android platform APIs.
 */
public abstract class AndroidApiCompat {
    /**
     * Constructs a Typeface object that uses the given <code>typeface</code> as a base typeface and
     * adds the specified <code>weight</code> and <code>italic</code> bit.
     *
     * <p>This is a redirect to the android.graphics.Typeface#create(Typeface, int, boolean) API.
     */
    public static Typeface createTypeface(
            Typeface typeface, int weight, boolean italic) {
            // No platform version check is made here, so callers must only reach this where the
            // weight and italic overload exists.
            return Typeface.create(typeface, weight, italic);
    }

    /**
     * Creates an asynchronous handler for the given looper.
     *
     * Return Handler.createAsync(looper)
     */
    public static Handler createAsyncHandler(Looper looper) {
            // Messages posted to the returned handler are asynchronous, so sync barriers on the
            // looper do not hold them back.
            return Handler.createAsync(looper);
    }

    /**
     * Creates an asynchronous handler for the given looper.
     *
     * Return Handler.createAsync(looper)
     */
    public static Handler newAsyncHandler(Looper looper) {
            // This behaves the same as createAsyncHandler and returns a new handler on each call.
            return Handler.createAsync(looper);
    }

    /**
     * Returns an array of strings for the DigitStrings attribute of a DecimalFormatSymbols object.
     *
     * <p>This is a redirect to the android.icu.text.DecimalFormatSymbols#getDigitStrings() API.
     */
    public static String[] getDigitStrings(DecimalFormatSymbols decimalFormatSymbols) {
            return decimalFormatSymbols.getDigitStrings();
    }

    /**
     * Returns the icon's resource ID. The given object must be an {@link Icon}.
     */
    public static int getIconResId(Object icon) {
        // A non-Icon argument throws ClassCastException, and Icon itself throws
        // IllegalStateException unless the icon is a resource icon.
        return ((Icon) icon).getResId();
    }

    /** Returns the icon's resource package. The given object must be an {@link Icon}. */
    public static String getIconResPackage(Object icon) {
        // As with getIconResId, this is only valid for resource icons.
        return ((Icon) icon).getResPackage();
    }

    /** Returns the icon's type. The given object must be an {@link Icon}. */
    public static int getIconType(Object icon) {
        // The cast fails for any other type, and a null icon throws NullPointerException.
        return ((Icon) icon).getType();
    }

    /** Returns the icon's URI. The given object must be an {@link Icon}. */
    public static Uri getIconUri(Object icon) {
        // Icon only answers this for URI-based icons and throws IllegalStateException for the
        // other types.
        return ((Icon) icon).getUri();
    }

    /**
     * Returns the bottom safe inset of the {@link DisplayCutout}.
     */
    public static int getSafeInsetBottom(DisplayCutout displayCutout) {
        // Insets are in pixels and are read straight from the cutout, so a null cutout throws
        // NullPointerException.
        return displayCutout.getSafeInsetBottom();
    }

    /**
     * Returns the left safe inset of the {@link DisplayCutout}.
     */
    public static int getSafeInsetLeft(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetLeft();
    }

    /**
     * Returns the right safe inset of the {@link DisplayCutout}.
     */
    public static int getSafeInsetRight(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetRight();
    }

    /**
     * Returns the top safe inset of the {@link DisplayCutout}.
     */
    public static int getSafeInsetTop(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetTop();
    }

    /**
     * Returns the scaled hover slop of the given view configuration.
     *
     * <p>This is a redirect to the android.view.ViewConfiguration#getScaledHoverSlop() API.
     */
    public static int getScaledHoverSlop(ViewConfiguration viewConfig) {
            return viewConfig.getScaledHoverSlop();
    }

    /**
     * Returns the text metrics params of the given text view.
     *
     * <p>This is a redirect to the android.widget.TextView#getTextMetricsParams() API.
     */
    public static PrecomputedText.Params getTextMetricsParams(AppCompatTextView textView) {
            // AppCompatTextView is passed where a TextView would be, so it must provide
            // getTextMetricsParams.
            return textView.getTextMetricsParams();
    }

    /**
     * Sets the height in pixels of the area above the top baseline of the text to {@code
     * firstBaselineToTopHeight}.
     *
     * @param textView target textView
     * @param firstBaselineToTopHeight firstBaselineToTopHeight
     */
    public static void setFirstBaselineToTopHeight(
            TextView textView, int firstBaselineToTopHeight) {
        // The height is in pixels, and the TextView adjusts its top padding to reach it.
        textView.setFirstBaselineToTopHeight(firstBaselineToTopHeight);
    }

    /**
     * The method clears the semantic action of this notification action builder.
     *
     * @param actionBuilder target actionBuilder
     */
    public static void clearSemanticAction(Notification.Action.Builder actionBuilder) {
        // SEMANTIC_ACTION_NONE overwrites any semantic action set earlier on this builder.
        actionBuilder.setSemanticAction(Notification.Action.SEMANTIC_ACTION_NONE);
    }

    /**
     * Returns the keyboard shortcuts visibility for action item or sub menu item.
     *
     * <p>This is a redirect to the android.view.ViewConfiguration#shouldShowMenuShortcutsWhenKeyboardPresent() API.
     */
    public static boolean isMenuShortcutsShownWithKeyboard(ViewConfiguration viewConfig) {
            // The result reflects the device configuration, not the state of any particular menu.
            return viewConfig.shouldShowMenuShortcutsWhenKeyboardPresent();
    }
}
