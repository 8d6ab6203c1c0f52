package com.pelralin.dailycash539.fragments;

import static com.pelralin.dailycash539.activitys.AppScreen.idle;
import static com.pelralin.dailycash539.activitys.AppScreen.tap;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.activitys.AppScreen;
import com.pelralin.dailycash539.activitys.MainActivity;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the job tests of the game and ranking screens share: user1 signed in on the seeded database
 * (the app's parameter config) and on MainActivity, database writes in JSON as the backend would
 * answer, reads, taps past the app's fast-tap guard, and the texts on screen.
 */
final class SignedInScreen {
    private SignedInScreen() {
    }

    /** After AppScreen.reset(): user1 signed in with these profile fields, on the first screen. */
    static MainActivity start(String userFields) throws Exception {
        System.setProperty(FirebaseDatabase.SEED_PROPERTY, "stubs/database-seed.json");
        FirebaseDatabase.getInstance();
        System.clearProperty(FirebaseDatabase.SEED_PROPERTY);
        set("userProfile/createDate/user1", "1");
        set("userProfile/users/user1", userFields);
        Parameter.get().connectData();
        UserProfile.get().connectUserProfile("user1", result -> {
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("LOGIN_FINISH", true)).setup().get();
        idle(600);
        return main;
    }

    /** Opens a screen from the main menu by its title. */
    static void openMenu(MainActivity main, String title) {
        press(main.<ViewGroup>findViewById(R.id.mainActivity_buttonLayout).getChildAt(0));
        idle(600);
        press(title);
        idle(600);
    }

    /** Writes a JSON value (keys may go unquoted) at path. */
    static void set(String path, String json) throws Exception {
        FirebaseDatabase.getInstance().getReference(path).setValue(value(new JSONTokener(json).nextValue()));
        idle(100);
    }

    static Object map(String json) throws Exception {
        return value(new JSONObject(json));
    }

    private static Object value(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, value(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(value(((JSONArray) json).get(i)));
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    static Object get(String path) {
        Object[] out = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle(10);
        return out[0];
    }

    /**
     * Taps the last text of the newest dialog that ends with text (a button, below a title of the
     * same words), once the app's fast-tap guard lets a tap through.
     */
    static void press(String text) {
        press(last(text));
    }

    /** Taps number balls of the newest dialog (the number grid is its last list). */
    static void pick(String... numbers) {
        for (String number : numbers) tap(last(number));
    }

    private static TextView last(String text) {
        TextView last = null;
        for (TextView view : textViews(dialog())) {
            if (view.getText().toString().endsWith(text)) last = view;
        }
        if (last == null) throw new AssertionError("no \"" + text + "\" in the dialog on screen");
        return last;
    }

    static void press(View view) {
        if (view == null) throw new AssertionError("nothing to tap");
        idle(600);
        tap(view);
        idle(100);
    }

    static View screen(MainActivity main) {
        return main.getWindow().getDecorView();
    }

    static View dialog() {
        return AppScreen.dialogs().get(0).getWindow().getDecorView();
    }

    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.mainActivity_frameLayout);
    }

    static void back(MainActivity main) {
        idle(600);
        main.getOnBackPressedDispatcher().onBackPressed();
        idle(600);
    }

    static String toast() {
        View view = ShadowToast.getLatestToast().getView();
        while (view instanceof ViewGroup) view = ((ViewGroup) view).getChildAt(0);
        return ((TextView) view).getText().toString();
    }

    /** The texts shown under root, in screen order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView view : textViews(root)) out.add(view.getText().toString());
        return out;
    }

    /** The text views shown under root, in screen order. */
    static List<TextView> textViews(View root) {
        List<TextView> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<TextView> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
