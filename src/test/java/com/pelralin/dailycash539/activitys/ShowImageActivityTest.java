/*
 * Checks that an image stored in Firebase Storage reaches the zoomable view of ShowImageActivity.
 * The test uploads a red PNG and calls ShowImageActivity.showImage from a plain host activity. It
 * then builds the activity from the intent that call started, and polls the view until a decoded
 * bitmap appears so it can check one pixel.
 */
package com.pelralin.dailycash539.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.app.Activity;
import android.content.Intent;

import com.google.firebase.storage.FirebaseStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowImageActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test in this class, so the upload below starts from the state
        // AppScreen.reset sets up.
        AppScreen.reset();
    }

    @Test
    public void showImageLoadsTheStorageImage() throws Exception {
        // A solid red 200x100 bitmap gives every pixel the same known value, so the final check
        // holds however the image is scaled or placed.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The path has no leading slash, while showImage below gets "/forumImage/article9_0"; the
        // test relies on both naming the same stored object.
        FirebaseStorage.getInstance().getReference("forumImage/article9_0").putBytes(out.toByteArray());

        // The forum's image list opens it.
        Activity forum = Robolectric.buildActivity(Activity.class).setup().get();
        ShowImageActivity.showImage(forum, "/forumImage/article9_0");
        // The shadow records the Intent that showImage started from the host, and that Intent is
        // replayed to build ShowImageActivity as the app would launch it.
        Intent intent = shadowOf(forum).getNextStartedActivity();
        ShowImageActivity activity = Robolectric.buildActivity(ShowImageActivity.class, intent).setup().get();

        // Glide decodes off the main thread.
        Drawable drawable = null;
        // Allows up to 100 rounds of 50 ms real sleep plus main-looper idling, about 5 s in all,
        // for the background decode to post its result. The loop stops as soon as the view holds a
        // BitmapDrawable.
        for (int i = 0; i < 100 && !(drawable instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            AppScreen.idle(0);
            drawable = activity.zoomImageView.getDrawable();
        }
        assertTrue(drawable instanceof BitmapDrawable);
        // A red pixel proves the uploaded image itself was decoded and shown.
        assertEquals(Color.RED, ((BitmapDrawable) drawable).getBitmap().getPixel(10, 10));
    }
}
