package com.pelralin.dailycash539.activitys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.singletonClass.FragmentFactory;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the activity tests share: a fresh app state, and finding, tapping and typing on screen. */
public final class AppScreen {
    private AppScreen() {
    }

    /**
     * Empty database and sign-in service, fresh singletons, and the Facebook SDK initialized as the
     * app's merged manifest would do it. The lottery pages point at a closed local port.
     */
    public static void reset() throws Exception {
        setStatic(FirebaseDatabase.class, "instance", null);
        setStatic(FirebaseAuth.class, "instance", null);
        setStatic(NoFastClickUtils.class, "lastClickTime", Long.MIN_VALUE);
        System.setProperty("dailycash539.lottery.base", "http://localhost:1");
        UserProfile.get().initialize();
        Parameter.get().initialize();
        FragmentFactory.get().initialize();
        IconUtils.initialize();
        FacebookSdk.setApplicationId("0");
        FacebookSdk.setClientToken("0");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The dialogs on screen, newest first. */
    public static List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) shown.add(0, dialog);
        }
        return shown;
    }

    /** A text view whose text ends with text (icon tags turn into one placeholder character). */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().endsWith(text)
                && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text in the newest dialog, or null. */
    public static TextView inDialog(String text) {
        List<Dialog> shown = dialogs();
        return shown.isEmpty() ? null : find(shown.get(0).getWindow().getDecorView(), text);
    }

    public static void tapInDialog(String text) {
        TextView view = inDialog(text);
        if (view == null) throw new AssertionError("no \"" + text + "\" in the dialog on screen");
        tap(view);
    }

    /** Taps the view, or the nearest enclosing view that takes taps (a list row). */
    public static void tap(View view) {
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
    }

    /** The edit fields of the newest dialog, in screen order. */
    public static List<EditText> fields() {
        List<EditText> fields = new ArrayList<>();
        collect(dialogs().get(0).getWindow().getDecorView(), fields);
        return fields;
    }

    private static void collect(View root, List<EditText> fields) {
        if (root instanceof EditText) fields.add((EditText) root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), fields);
        }
    }
}
