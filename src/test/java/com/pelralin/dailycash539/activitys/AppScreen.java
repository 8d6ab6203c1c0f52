package com.pelralin.dailycash539.activitys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.facebook.FacebookSdk;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.singletonClass.BlockData;
import com.pelralin.dailycash539.singletonClass.DailyCash539_Data;
import com.pelralin.dailycash539.singletonClass.FragmentFactory;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;

import lottery.LotterySite;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the activity and screen tests share: a fresh app state, a signed-in user on the seeded
 * database and MainActivity with its menu, reads and writes of the database (also in JSON as the
 * backend would answer) and Storage, and finding, tapping, typing and reading on screen.
 */
public final class AppScreen {
    /** The draws the stand-in lottery site serves: a header line, then date, period, five numbers. */
    public static final File DRAWS = new File("stubs/lottery/draws.csv");

    private static String lotterySite;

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

    /**
     * After reset(): what the app's start leaves behind, the database made from the seed (the
     * app's parameter config) and read by Parameter, and user uid signed in with these profile
     * fields and their block list.
     */
    public static void signIn(String uid, Map<String, Object> userFields) {
        System.setProperty("dailycash539.database.seed", "stubs/database-seed.json");
        FirebaseDatabase.getInstance();
        System.clearProperty("dailycash539.database.seed");
        Parameter.get().connectData();
        write("userProfile/createDate/" + uid, System.currentTimeMillis());
        write("userProfile/users/" + uid, userFields);
        UserProfile.get().connectUserProfile(uid, result -> {
        });
        BlockData.get().initialize();
        BlockData.get().connectData(uid);
        idle(0);
    }

    public static void write(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        idle(0);
    }

    public static Object read(String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
        idle(0);
        return value[0];
    }

    /** The bytes stored at path, or null. */
    public static byte[] storage(String path) {
        Task<byte[]> task = FirebaseStorage.getInstance().getReference(path).getBytes(Long.MAX_VALUE);
        idle(0);
        return task.isSuccessful() ? task.getResult() : null;
    }

    /** The newest dialog on screen, as its window's view tree. */
    public static View dialog() {
        return dialogs().get(0).getWindow().getDecorView();
    }

    /** Taps the text in the newest dialog, once the app's fast-tap guard has passed. */
    public static void pressInDialog(String text) {
        idle(600);
        tapInDialog(text);
        idle(0);
    }

    /** All texts and hints shown under view. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
            if (((TextView) view).getHint() != null) out.append(((TextView) view).getHint()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The texts of the newest toast, or "". */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : text(toast.getView());
    }

    /** After signIn(): MainActivity as LoginActivity starts it, on its first screen. */
    public static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("LOGIN_FINISH", true)).setup().get();
        idle(600);
        return main;
    }

    /** Opens a screen from the main menu by its title. */
    public static void openMenu(MainActivity main, String title) {
        press(main.<ViewGroup>findViewById(R.id.mainActivity_buttonLayout).getChildAt(0));
        idle(600);
        pressLastInDialog(title);
        idle(600);
    }

    /** The whole window of main. */
    public static View screen(MainActivity main) {
        return main.getWindow().getDecorView();
    }

    /** The frame of main that holds the screen shown, as a view. */
    public static View frame(MainActivity main) {
        return main.findViewById(R.id.mainActivity_frameLayout);
    }

    /** The screen shown in main's frame. */
    public static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.mainActivity_frameLayout);
    }

    public static void back(MainActivity main) {
        idle(600);
        main.getOnBackPressedDispatcher().onBackPressed();
        idle(600);
    }

    /** Writes a JSON value (keys may go unquoted) at path, and lets the screen answer. */
    public static void writeJson(String path, String json) throws JSONException {
        write(path, value(new JSONTokener(json).nextValue()));
        idle(100);
    }

    /** A JSON object (keys may go unquoted) as the database holds it. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> map(String json) throws JSONException {
        return (Map<String, Object>) value(new JSONObject(json));
    }

    private static Object value(Object json) throws JSONException {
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

    /** Taps view once the app's fast-tap guard lets a tap through, and lets the screen answer. */
    public static void press(View view) {
        if (view == null) throw new AssertionError("nothing to tap");
        idle(600);
        tap(view);
        idle(100);
    }

    /**
     * Presses the last text of the newest dialog that ends with text (a button, below a title of
     * the same words).
     */
    public static void pressLastInDialog(String text) {
        press(lastInDialog(text));
    }

    /** Taps number balls of the newest dialog (the number grid is its last list). */
    public static void pick(String... numbers) {
        for (String number : numbers) tap(lastInDialog(number));
    }

    private static TextView lastInDialog(String text) {
        TextView last = null;
        for (TextView view : textViews(dialog())) {
            if (view.getText().toString().endsWith(text)) last = view;
        }
        if (last == null) throw new AssertionError("no \"" + text + "\" in the dialog on screen");
        return last;
    }

    /** The texts shown under root, in screen order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView view : textViews(root)) out.add(view.getText().toString());
        return out;
    }

    /** The text views shown under root, in screen order. */
    public static List<TextView> textViews(View root) {
        List<TextView> out = new ArrayList<>();
        collectShown(root, out);
        return out;
    }

    private static void collectShown(View view, List<TextView> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectShown(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * A fresh app state and user1, signed in as the screen tests' "me" with 100 coins, on the
     * screen of MainActivity's menu with this title.
     */
    public static MainActivity openSignedIn(String title) throws Exception {
        reset();
        signIn("user1", map("{userName:'me', coin:100}"));
        MainActivity main = startMain();
        openMenu(main, title);
        return main;
    }

    /**
     * A fresh app state and draw store, user1's uid set, and MainActivity on the screen of its
     * menu with this title, once the draws of the stand-in lottery site (DRAWS) are read.
     */
    public static MainActivity openDrawScreen(String title) throws Exception {
        reset();
        if (lotterySite == null) lotterySite = LotterySite.start(DRAWS);
        System.setProperty("dailycash539.lottery.base", lotterySite);
        freshDrawStore();
        UserProfile.get().setUid("user1");
        MainActivity main = startMain();
        openMenu(main, title);
        for (long end = System.currentTimeMillis() + 60000; DailyCash539_Data.get().getListSize() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        idle(100);
        return main;
    }

    /** A fresh draw store: no observers or unfinished download of another test. */
    public static void freshDrawStore() throws Exception {
        Constructor<DailyCash539_Data> make = DailyCash539_Data.class.getDeclaredConstructor();
        make.setAccessible(true);
        Field store = DailyCash539_Data.class.getDeclaredField("dailyCash539_Data");
        store.setAccessible(true);
        store.set(null, make.newInstance());
    }

    /** The newest 300 draws of DRAWS, newest first, as their fields: date, period, five numbers. */
    public static List<String[]> newestDraws() throws Exception {
        List<String> lines = new ArrayList<>(Files.readAllLines(DRAWS.toPath()));
        lines.remove(0);
        lines.sort((a, b) -> b.compareTo(a));
        List<String[]> draws = new ArrayList<>();
        for (String line : lines.subList(0, 300)) draws.add(line.split(","));
        return draws;
    }

    /** The five numbers of a draw of newestDraws(), as drawn. */
    public static List<Integer> numbers(String[] draw) {
        List<Integer> numbers = new ArrayList<>();
        for (int i = 2; i < 7; i++) numbers.add(Integer.valueOf(draw[i]));
        return numbers;
    }
}
