package com.pelralin.dailycash539;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.internal.FacebookInitProvider;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.pelralin.dailycash539.activitys.LoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The app's start on this machine: LoginActivity under Robolectric, with the database stand-in
 * seeded from stubs/database-seed.json and the lottery stand-in site serving stubs/lottery/draws.csv.
 * It reads a file of user actions (system property app.actions), one a line, and prints the
 * screen's texts after each:
 * tap TEXT | tap @id | tap #N (the N-th tappable view), type @id TEXT | type #N TEXT (the N-th field;
 * on a NumberPicker, its value), scroll @id N | scroll #N M (the N-th list, to row M), back (to a
 * showing dialog first), wait SECONDS, screen, shot FILE.png, verified (the user follows the mail's
 * verification link), pick FILE | pick cancel (the photo picker's answer), dbget PATH, dbset PATH JSON
 * (to answer as the backend would; $uid is the signed-in user; in PATH, * is the newest child and {P}
 * the value at P, or for a P ending in *, that child's key), put PATH FILE | get PATH FILE (a file into
 * or out of Storage). As Android would, it grants the manifest's normal permissions, hands a result
 * back to the activity that asked for it, runs the app's clock in step with real time, and prints the
 * intents it doesn't follow (links, store pages). Not a test (surefire does not pick it up by its name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class AppHost {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<Activity, Started> callers = new HashMap<>();
    private Started picker;   // the photo picker, open while not null
    private Toast lastToast;
    private long clock = System.currentTimeMillis();   // the real time the app's clock has been run up to

    /** An intent the app started, and the activity that waits for its result. */
    private record Started(Activity caller, Intent intent) {
    }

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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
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
            case "tap": clickable(find(arg, View::hasOnClickListeners)).performClick(); break;
            case "type":
                View field = find(w[1], v -> v instanceof EditText);
                if (field instanceof NumberPicker) {   // as a user's change: the value-change listener hears it
                    ReflectionHelpers.callInstanceMethod(field, "setValueInternal",
                            ClassParameter.from(int.class, Integer.parseInt(w[2])), ClassParameter.from(boolean.class, true));
                } else {
                    ((EditText) field).setText(w.length > 2 ? w[2] : "");
                }
                break;
            case "scroll":
                View list = find(w[1], v -> v instanceof RecyclerView || v instanceof AdapterView);
                int row = Integer.parseInt(w[2]);   // to the top where the list can
                if (!(list instanceof RecyclerView)) ((AdapterView<?>) list).setSelection(row);
                else if (((RecyclerView) list).getLayoutManager() instanceof LinearLayoutManager m) m.scrollToPositionWithOffset(row, 0);
                else ((RecyclerView) list).scrollToPosition(row);
                break;
            case "pick":
                if (picker == null) throw new IllegalStateException("no photo picker is open");
                Intent picked = arg.equals("cancel") ? null : new Intent().setData(Uri.fromFile(new File(arg).getAbsoluteFile()));
                shadowOf(picker.caller()).receiveResult(picker.intent(), picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, picked);
                picker = null;
                break;
            case "verified": FirebaseAuth.getInstance().getCurrentUser().setEmailVerified(true); break;
            case "back":
                if (dialog() != null) dialog().onBackPressed();
                else top().onBackPressed();
                break;
            case "wait": settle(Double.parseDouble(arg)); break;
            case "screen": break;
            case "shot": shot(arg); break;
            case "dbget": System.out.println("  " + arg + " = " + dbGet(path(arg))); break;
            case "dbset":
                Object v = new JSONTokener(w[2].replace("$uid", uid())).nextValue();
                FirebaseDatabase.getInstance().getReference(path(w[1])).setValue(plain(v));
                break;
            case "put": FirebaseStorage.getInstance().getReference(path(w[1])).putBytes(Files.readAllBytes(Path.of(w[2]))); break;
            case "get":
                String at = path(w[1]);
                Task<byte[]> file = FirebaseStorage.getInstance().getReference(at).getBytes(Long.MAX_VALUE);
                if (file.isSuccessful()) Files.write(Path.of(w[2]), file.getResult());
                System.out.println(file.isSuccessful() ? "  saved " + at + " to " + w[2] + " (" + file.getResult().length + " bytes)" : "  nothing stored at " + at);
                break;
            default: throw new IllegalArgumentException("unknown action: " + line);
        }
    }

    private Activity top() {
        return stack.peek().get();
    }

    /**
     * Runs the main looper for the given seconds, its clock as far as real time goes (network and
     * threads go on meanwhile); follows the activities the app starts and hands finished ones' results back.
     */
    private void settle(double seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
            clock = now;
            Deque<IntentForResult> started = new ArrayDeque<>();   // newest is handed out first
            for (IntentForResult s; (s = shadowOf(top()).getNextStartedActivityForResult()) != null; ) started.push(s);
            Activity caller = top();
            for (IntentForResult s : started) start(caller, s);
            while (stack.size() > 1 && top().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop().pause();
                Started from = callers.remove(done.get());
                if (from != null) {
                    ShadowActivity finished = shadowOf(done.get());
                    shadowOf(from.caller()).receiveResult(from.intent(), finished.getResultCode(), finished.getResultIntent());
                }
                done.stop().destroy();
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts an activity of this app or a library; opens the photo picker; prints any other intent. */
    private void start(Activity caller, IntentForResult s) {
        Intent i = s.intent;
        Class<?> c = null;
        try {
            c = Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException | NullPointerException e) {
            // no component, or not a class here: not followed
        }
        if (c != null && Activity.class.isAssignableFrom(c)) {
            stack.push(Robolectric.buildActivity(c.asSubclass(Activity.class), i).setup());
            if (s.requestCode >= 0) callers.put(top(), new Started(caller, i));
        } else if (MediaStore.ACTION_PICK_IMAGES.equals(i.getAction())) {
            picker = new Started(caller, i);
            System.out.println("  (photo picker open: pick FILE or pick cancel)");
        } else {
            System.out.println("  (intent not followed: " + i.getAction() + " " + (i.getData() != null ? i.getData()
                    : i.getComponent() != null ? i.getComponent().flattenToShortString() : "") + ")");
        }
    }

    /** The dialog showing over the top activity, the latest first; null when none shows. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (shown.get(i).isShowing() && c == top()) return shown.get(i);
        }
        return null;
    }

    private View root() {
        return dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private static String uid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** {P} (the value at P; for a P ending in *, that newest child's key), then $uid, then * (the newest child). */
    private String path(String p) throws InterruptedException {
        for (int a; (a = p.indexOf('{')) >= 0; ) {
            int b = p.indexOf('}', a);
            String inner = path(p.substring(a + 1, b));
            p = p.substring(0, a) + (p.charAt(b - 1) == '*' ? inner.substring(inner.lastIndexOf('/') + 1) : dbGet(inner)) + p.substring(b + 1);
        }
        if (p.contains("$uid")) p = p.replace("$uid", uid());
        int star = p.indexOf('*');
        if (star < 0) return p;
        Object children = dbGet(p.substring(0, star - 1));
        String last = null;
        if (children instanceof Map) {
            for (Object k : ((Map<?, ?>) children).keySet()) if (last == null || k.toString().compareTo(last) > 0) last = k.toString();
        }
        return p.substring(0, star) + last + p.substring(star + 1);
    }

    private View find(String key, Predicate<View> kind) {
        View root = root();
        if (key.startsWith("#")) {
            List<View> all = new ArrayList<>();
            numbered(root, all, kind);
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

    /** The visible views of a kind (fields, views that take a tap, lists), in screen order. */
    private static void numbered(View v, List<View> out, Predicate<View> kind) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (kind.test(v)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) numbered(((ViewGroup) v).getChildAt(i), out, kind);
        }
    }

    /** The first visible text that is TEXT, or else that ends with it. */
    private static View findText(View v, String text) {
        View whole = findText(v, text, true);
        return whole != null ? whole : findText(v, text, false);
    }

    private static View findText(View v, String text, boolean whole) {
        if (v.getVisibility() != View.VISIBLE) return null;
        String t = v instanceof TextView ? ((TextView) v).getText().toString().trim() : null;
        if (t != null && (whole ? t.equals(text) : t.endsWith(text))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text, whole);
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
        System.out.println("== " + action + " -> " + top().getClass().getSimpleName() + (top().isFinishing() ? " (finished: the app has ended)" : ""));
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
        if (v instanceof WebView && v.getVisibility() != View.GONE && ((WebView) v).getUrl() != null) {   // its address, loaded or not
            out.add("(web page " + Uri.decode(((WebView) v).getUrl()) + ")");
        }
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
