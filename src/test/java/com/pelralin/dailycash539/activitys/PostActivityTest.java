/*
 * Tests PostActivity's three modes. Each one writes an event under event/<type>/<uid> that the
 * backend is expected to answer. A post's image is stored at forumImage/<key>_0 only after the
 * test writes forum/list/<key>. A reply is confirmed once forum/response/<articleKey>/<key>
 * appears. A paper upload at the period limit is refused with a toast. The paper dialog opens even
 * when parameter/paper/paperType is empty.
 */
package com.pelralin.dailycash539.activitys;

import static com.pelralin.dailycash539.activitys.AppScreen.dialog;
import static com.pelralin.dailycash539.activitys.AppScreen.pressInDialog;
import static com.pelralin.dailycash539.activitys.AppScreen.read;
import static com.pelralin.dailycash539.activitys.AppScreen.signIn;
import static com.pelralin.dailycash539.activitys.AppScreen.storage;
import static com.pelralin.dailycash539.activitys.AppScreen.text;
import static com.pelralin.dailycash539.activitys.AppScreen.toast;
import static com.pelralin.dailycash539.activitys.AppScreen.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Native graphics mode lets the picked bitmap be encoded as a real JPEG file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostActivityTest {

    @Before
    public void setUp() throws Exception {
        AppScreen.reset();
    }

    /**
     * The tests use handleType 1 for a post, 2 for a reply and 3 for a paper. The article key
     * extra is added only when non-null, and only the reply passes one.
     */
    private static PostActivity start(int handleType, String articleKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class);
        intent.putExtra("HANDLE_TYPE_TAG", handleType);
        if (articleKey != null) intent.putExtra("ARTICLE_KEY_TAG", articleKey);
        return Robolectric.buildActivity(PostActivity.class, intent).setup().get();
    }

    /** "上傳圖片" opens ChooseImageActivity; it answers with a cropped image. */
    private static void pickImage(PostActivity activity, String button) throws Exception {
        pressInDialog(button);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ChooseImageActivity.class.getName(), chooser.getComponent().getClassName());
        File file = new File(activity.getCacheDir(), "picked.jpg");
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppScreen.idle(0);
    }

    @Test
    public void postArticleWritesTheEventAndUploadsTheImageOnceTheServerMadeTheArticle() throws Exception {
        signIn("postUser", new HashMap<>(Map.of("userName", "小明")));
        PostActivity activity = start(1, null);
        pickImage(activity, "上傳圖片");
        activity.titleInput.setText("今日明牌");
        activity.contentInput.setText("05 12 23 31 38 參考看看");
        pressInDialog("確定");

        // The event is stored under the poster's uid, not a generated key.
        Map event = (Map) read("event/postArticleEvent/postUser");
        assertEquals("今日明牌", event.get("title"));
        assertEquals("05 12 23 31 38 參考看看", event.get("content"));
        assertTrue(event.get("timestamp") instanceof Long);
        // The key inside the event becomes the article key, which also names the image path
        // forumImage/<key>_0.
        String key = (String) event.get("key");
        assertNull("no upload before the article exists", storage("forumImage/" + key + "_0"));

        // The backend makes the article from the event.
        write("forum/list/" + key, new HashMap<>(Map.of("uid", "postUser", "title", "今日明牌")));
        assertNotNull(storage("forumImage/" + key + "_0"));
        assertTrue(text(dialog()).contains("發佈文章成功"));
    }

    @Test
    public void replyWritesTheResponseEventWithItsArticleKey() {
        signIn("replyUser", new HashMap<>(Map.of("userName", "阿華")));
        PostActivity activity = start(2, "article1");
        activity.contentInput.setText("感謝分享，跟一支");
        pressInDialog("確定");

        Map event = (Map) read("event/responseArticleEvent/replyUser");
        assertEquals("article1", event.get("articleKey"));
        assertEquals("感謝分享，跟一支", event.get("content"));

        // The reply counts as made once a response appears under the article key with the event's
        // own key.
        write("forum/response/article1/" + event.get("key"), new HashMap<>(Map.of("uid", "replyUser")));
        assertTrue(text(dialog()).contains("回覆文章成功"));
    }

    @Test
    public void paperUploadOverThePeriodLimitIsRefused() throws Exception {
        // The seed allows 2 papers a period; this user has uploaded 2.
        signIn("paperUser", new HashMap<>(Map.of("userName", "老王", "postPaperCount", 2L)));
        PostActivity activity = start(3, null);
        // The paper type "一般圖文" is chosen before the image dialog offers "選擇圖片".
        pressInDialog("一般圖文");
        pickImage(activity, "選擇圖片");
        pressInDialog("確定");

        assertTrue(toast().contains("每期上傳限制2次"));
        assertTrue(activity.isFinishing());
        // At the limit the activity finishes without writing anything under event/postPaperEvent.
        assertNull(read("event/postPaperEvent"));
    }

    @Test
    public void paperUploadOpensBeforeThePaperTypesHaveLoaded() {
        signIn("paperUser", new HashMap<>(Map.of("userName", "老王")));
        // Writing null deletes paperType, so the types are missing when the activity starts.
        write("parameter/paper/paperType", null);
        start(3, null);
        // The image dialog still opens without them.
        assertTrue(text(dialog()).contains("選擇圖片"));
    }
}
