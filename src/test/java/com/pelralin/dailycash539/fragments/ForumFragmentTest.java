package com.pelralin.dailycash539.fragments;

import static com.pelralin.dailycash539.activitys.AppScreen.find;
import static com.pelralin.dailycash539.activitys.AppScreen.idle;
import static com.pelralin.dailycash539.activitys.AppScreen.tap;
import static com.pelralin.dailycash539.activitys.AppScreen.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.activitys.AppScreen;
import com.pelralin.dailycash539.activitys.MainActivity;
import com.pelralin.dailycash539.activitys.PostActivity;
import com.pelralin.dailycash539.singletonClass.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class ForumFragmentTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppScreen.reset();
        UserProfile.get().setUid("user1");
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("LOGIN_FINISH", true))
                .setup().get();
        idle(100);
    }

    @Test
    public void aPostOpensWithItsContentAndReplies() {
        Map<String, Object> data = new HashMap<>();
        data.put("forum/keys/k1/postDate", 1765900000000L);
        data.put("forum/list/k1/uid", "u2");
        data.put("forum/list/k1/title", "今晚看好05");
        data.put("forum/list/k1/postDate", 1765900000000L);
        data.put("forum/list/k1/responseCount", 1L);
        data.put("forum/content/k1", "05 09 連莊");
        data.put("forum/response/k1/r1/uid", "u3");
        data.put("forum/response/k1/r1/content", "同意05");
        data.put("forum/response/k1/r1/postDate", 1765900100000L);
        data.put("userProfile/users/u2/userName", "阿明");
        data.put("userProfile/users/u3/userName", "小華");
        FirebaseDatabase.getInstance().getReference().updateChildren(data);

        openForum();
        assertNotNull(find(screen(), "今晚看好05"));
        assertNotNull(find(screen(), "阿明"));
        assertNotNull(find(screen(), "1 則回覆"));

        idle(600);
        tap(find(screen(), "今晚看好05"));
        idle(500);
        assertTrue(shown() instanceof ArticleFragment);
        assertNotNull(find(screen(), "05 09 連莊\r"));
        assertNotNull(find(screen(), "同意05\r"));
        assertNotNull(find(screen(), "小華"));

        idle(600);
        tap(find(screen(), "回覆文章"));
        Intent reply = shadowOf(main).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("k1", reply.getStringExtra("ARTICLE_KEY_TAG"));
    }

    @Test
    public void postsAreListedNewestFirstWhateverOrderTheyArriveIn() {
        Map<String, Object> data = new HashMap<>();
        long[] dates = {200L, 300L, 100L};
        for (int i = 0; i < dates.length; i++) {
            data.put("forum/keys/k" + i + "/postDate", dates[i]);
            data.put("forum/list/k" + i + "/uid", "u2");
            data.put("forum/list/k" + i + "/title", "第" + dates[i]);
            data.put("forum/list/k" + i + "/postDate", dates[i]);
        }
        FirebaseDatabase.getInstance().getReference().updateChildren(data);
        openForum();

        View newest = find(screen(), "第300"), middle = find(screen(), "第200"), oldest = find(screen(), "第100");
        assertTrue(top(newest) < top(middle));
        assertTrue(top(middle) < top(oldest));
    }

    /** The top of the list row that holds the view. */
    private static int top(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view.getTop();
    }

    @Test
    public void theMenuOpensPostingAndTheForumRules() {
        FirebaseDatabase.getInstance().getReference("forum/rule/0").setValue("禁止廣告");
        openForum();

        tap(find(screen(), "發表文章"));
        Intent post = shadowOf(main).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(1, post.getIntExtra("HANDLE_TYPE_TAG", 0));

        idle(600);
        tap(find(screen(), "討論規章"));
        idle(500);
        assertTrue(shown() instanceof TextListFragment);
        assertNotNull(find(screen(), "01.\n禁止廣告"));
    }

    private void openForum() {
        idle(600);
        ((ViewGroup) main.findViewById(R.id.mainActivity_buttonLayout)).getChildAt(0).performClick();
        idle(600);
        tapInDialog(" 討論區 ");
        idle(500);
    }

    private View screen() {
        return main.findViewById(R.id.mainActivity_frameLayout);
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.mainActivity_frameLayout);
    }
}
