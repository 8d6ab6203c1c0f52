package com.pelralin.dailycash539.activitys;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.pelralin.dailycash539.singletonClass.BlockData;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;

import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The data side of the job tests of the posting, live, image, coin, avatar and share screens (the
 * screen side is AppScreen): a signed-in user on the seeded database, and reads of the database,
 * Storage and the toast.
 */
final class JobTestSupport {
    private JobTestSupport() {
    }

    /**
     * After AppScreen.reset(): what the app's start leaves behind, the database made from the seed
     * (the app's parameter config) and read by Parameter, and user uid signed in with these
     * profile fields and their block list.
     */
    static void signIn(String uid, Map<String, Object> userFields) {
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
        idle();
    }

    static void write(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        idle();
    }

    static Object read(String path) {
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
        idle();
        return value[0];
    }

    /** The bytes stored at path, or null. */
    static byte[] storage(String path) {
        Task<byte[]> task = FirebaseStorage.getInstance().getReference(path).getBytes(Long.MAX_VALUE);
        idle();
        return task.isSuccessful() ? task.getResult() : null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest dialog on screen, as its window's view tree. */
    static View dialog() {
        return AppScreen.dialogs().get(0).getWindow().getDecorView();
    }

    /** Taps the text in the newest dialog, once the app's fast-tap guard has passed. */
    static void tap(String text) {
        AppScreen.idle(600);
        AppScreen.tapInDialog(text);
        idle();
    }

    /** All texts and hints shown under view. */
    static String text(View view) {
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

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : text(toast.getView());
    }
}
