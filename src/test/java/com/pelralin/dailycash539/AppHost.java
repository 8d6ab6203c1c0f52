package com.pelralin.dailycash539;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelralin.dailycash539.activitys.LoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The app's start on this machine: LoginActivity under Robolectric, with the database stand-in
 * seeded from stubs/database-seed.json and the lottery stand-in site serving stubs/lottery/draws.csv.
 * It reads a file of user actions (system property app.actions), one a line, and prints the
 * screen's texts after each:
 * tap TEXT | tap @id | tap #N (the N-th tappable view), type @id TEXT | type #N TEXT (the N-th field),
 * back, wait SECONDS, screen, shot FILE.png, verified (the user follows the mail's verification link),
 * dbget PATH, dbset PATH JSON (to answer as the backend would; in PATH, $uid is the signed-in user
 * and * the newest child). Not a test (surefire does not pick it up by its name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class AppHost {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Toast lastToast;

    @Test
    public void run() throws Exception {
        if (System.getProperty("dailycash539.database.seed") == null) {
            System.setProperty("dailycash539.database.seed", "stubs/database-seed.json");
        }
        if (System.getProperty("dailycash539.lottery.base") == null) {
            System.setProperty("dailycash539.lottery.base",
                    lottery.LotterySite.start(new File("stubs/lottery/draws.csv")));
        }
        // The system starts the providers the manifest declares; Robolectric leaves that to its host.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        stack.push(Robolectric.buildActivity(LoginActivity.class).setup());
        settle(1);
        print("start");
        String file = System.getProperty("app.actions");
        List<String> lines = file == null ? new ArrayList<>() : Files.readAllLines(new File(file).toPath());
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            act(line);
            settle(1);
            print(line);
        }
    }

    private void act(String line) throws Exception {
        String[] w = line.split(" ", 3);
        String arg = line.length() > w[0].length() ? line.substring(w[0].length() + 1) : "";
        switch (w[0]) {
            case "tap": clickable(find(arg, false)).performClick(); break;
            case "type": ((EditText) find(w[1], true)).setText(w.length > 2 ? w[2] : ""); break;
            case "verified": FirebaseAuth.getInstance().getCurrentUser().setEmailVerified(true); break;
            case "back": top().onBackPressed(); break;
            case "wait": settle(Double.parseDouble(arg)); break;
            case "screen": break;
            case "shot": shot(arg); break;
            case "dbget": System.out.println("  " + arg + " = " + dbGet(path(arg))); break;
            case "dbset":
                Object v = new JSONTokener(w[2]).nextValue();
                FirebaseDatabase.getInstance().getReference(path(w[1])).setValue(plain(v));
                break;
            default: throw new IllegalArgumentException("unknown action: " + line);
        }
    }

    private Activity top() {
        return stack.peek().get();
    }

    /** Runs the main looper for the given seconds, in step with real time (network and threads go on meanwhile). */
    private void settle(double seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(top()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    stack.push(Robolectric.buildActivity(c, next).setup());
                } catch (ClassNotFoundException e) {
                    System.out.println("  (cannot start " + next.getComponent().getClassName() + ")");
                }
            }
            while (stack.size() > 1 && top().isFinishing()) {
                stack.pop().pause().stop().destroy();
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View root() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private String path(String p) throws InterruptedException {
        if (p.contains("$uid")) p = p.replace("$uid", FirebaseAuth.getInstance().getCurrentUser().getUid());
        int star = p.indexOf('*');
        if (star < 0) return p;
        Object children = dbGet(p.substring(0, star - 1));
        String last = null;
        if (children instanceof Map) {
            for (Object k : ((Map<?, ?>) children).keySet()) if (last == null || k.toString().compareTo(last) > 0) last = k.toString();
        }
        return p.substring(0, star) + last + p.substring(star + 1);
    }

    private View find(String key, boolean field) {
        View root = root();
        if (key.startsWith("#")) {
            List<View> all = new ArrayList<>();
            numbered(root, all, field);
            return all.get(Integer.parseInt(key.substring(1)));
        }
        View v = key.startsWith("@") ? root.findViewById(top().getResources().getIdentifier(key.substring(1), "id", top().getPackageName()))
                : findText(root, key);
        if (v == null && root != top().getWindow().getDecorView()) {
            v = key.startsWith("@") ? null : findText(top().getWindow().getDecorView(), key);
        }
        if (v == null) throw new IllegalArgumentException("no view " + key);
        return v;
    }

    /** The visible fields, or the visible views that take a tap, in screen order. */
    private static void numbered(View v, List<View> out, boolean field) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (field ? v instanceof EditText : v.hasOnClickListeners()) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) numbered(((ViewGroup) v).getChildAt(i), out, field);
        }
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().endsWith(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static View clickable(View v) {
        View c = v;
        while (!c.hasOnClickListeners() && c.getParent() instanceof View) c = (View) c.getParent();
        return c.hasOnClickListeners() ? c : v;
    }

    private void print(String action) {
        List<String> texts = new ArrayList<>();
        collect(root(), texts);
        System.out.println("== " + action + " -> " + top().getClass().getSimpleName());
        System.out.println("  " + String.join(" | ", texts));
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            List<String> toastTexts = new ArrayList<>();
            if (toast.getView() != null) collect(toast.getView(), toastTexts);
            System.out.println("  toast: " + String.join(" | ", toastTexts));
        }
        lastToast = toast;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim();
            if (!t.isEmpty()) out.add(t.replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private void shot(String file) throws Exception {
        View v = root();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file);
    }

    private Object dbGet(String path) throws InterruptedException {
        Object[] result = {null};
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        settle(0);
        return result[0];
    }

    private static Object plain(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> m = new HashMap<>();
            for (Iterator<String> k = ((JSONObject) json).keys(); k.hasNext(); ) {
                String key = k.next();
                m.put(key, plain(((JSONObject) json).get(key)));
            }
            return m;
        }
        if (json instanceof JSONArray) {
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) l.add(plain(((JSONArray) json).get(i)));
            return l;
        }
        if (json instanceof Integer) return ((Integer) json).longValue();
        return json == JSONObject.NULL ? null : json;
    }
}
