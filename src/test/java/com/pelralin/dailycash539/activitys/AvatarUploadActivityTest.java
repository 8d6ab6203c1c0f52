/*
 * Drives the avatar flow end to end, passing each activity result back by hand through Robolectric
 * shadows. AvatarUploadActivity starts ChooseImageActivity for a result. That activity starts a
 * picker and then UCropActivity. The crop result goes back to ChooseImageActivity, and its own
 * result goes back to the avatar screen. The test checks that a 400x300 pick comes back as a
 * 300x300 file, and that nothing is stored under avatar/<uid> until "確定上傳" is pressed in the
 * confirmation dialog.
 */
package com.pelralin.dailycash539.activitys;

import static com.pelralin.dailycash539.activitys.AppScreen.dialog;
import static com.pelralin.dailycash539.activitys.AppScreen.pressInDialog;
import static com.pelralin.dailycash539.activitys.AppScreen.signIn;
import static com.pelralin.dailycash539.activitys.AppScreen.storage;
import static com.pelralin.dailycash539.activitys.AppScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Native graphics mode makes Bitmap.compress and BitmapFactory work on real JPEG data. The bounds
 * check on the cropped file depends on that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarUploadActivityTest {

    @Before
    public void setUp() throws Exception {
        AppScreen.reset();
    }

    /** Runs the activity that caller started for result and hands its result back to caller. */
    private static <T extends Activity> T answer(Activity caller, Class<T> type) {
        // Takes the next for-result start recorded on caller and consumes it, so a second call
        // sees the following one. The assertion fails if that start targets another class. The
        // activity is then built from the same intent, so it sees the extras its caller put there.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /**
     * Delivers the finished activity's result code and intent to caller's onActivityResult,
     * matched by startedIntent. startedIntent must be the exact intent caller used for that
     * request.
     */
    private static void returnResult(Activity caller, Intent startedIntent, Activity finished) {
        shadowOf(caller).receiveResult(startedIntent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppScreen.idle(0);
    }

    @Test
    public void pickedImageIsCroppedSquareAndUploadedToAvatarUid() throws Exception {
        signIn("avatarUser", new HashMap<>(Map.of("userName", "小安")));
        AvatarUploadActivity avatar = Robolectric.buildActivity(AvatarUploadActivity.class).setup().get();

        // ChooseImageActivity opens the photo picker; the user picks a 400x300 photo.
        ChooseImageActivity choose = answer(avatar, ChooseImageActivity.class);
        // Kept because ChooseImageActivity's result must later be delivered against the avatar
        // screen's original request intent.
        Intent chooseIntent = choose.getIntent();
        // The picker request is read before any result is fed, so the result below can be matched
        // to it.
        ShadowActivity.IntentForResult picker = shadowOf(choose).getNextStartedActivityForResult();
        File photo = new File(choose.getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picker answers with a file Uri for the JPEG just written into the chooser's cache
        // directory.
        shadowOf(choose).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppScreen.idle(0);

        // uCrop crops it square and ChooseImageActivity hands the crop back.
        UCropActivity crop = answer(choose, UCropActivity.class);
        // Whatever result code and intent UCropActivity set during setup go back to
        // ChooseImageActivity as they are.
        returnResult(choose, crop.getIntent(), crop);
        assertTrue(choose.isFinishing());
        Uri cropped = shadowOf(choose).getResultIntent().getData();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the image header is decoded, which fills outWidth and outHeight without allocating
        // pixels.
        bounds.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(cropped.getPath())) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        // A square crop of a 400x300 source is limited by the shorter side, so both sides come out
        // at 300.
        assertEquals(300, bounds.outWidth);
        assertEquals(300, bounds.outHeight);
        // Only now does the avatar screen get the cropped Uri, through the intent it used to start
        // ChooseImageActivity.
        returnResult(avatar, chooseIntent, choose);

        assertTrue(text(dialog()).contains("確認大頭貼照"));
        // Picking and cropping alone upload nothing; the upload waits for the confirm button.
        assertNull(storage("avatar/avatarUser"));
        pressInDialog("確定上傳");
        assertNotNull(storage("avatar/avatarUser"));
        assertTrue(text(dialog()).contains("上傳完成"));
    }
}
