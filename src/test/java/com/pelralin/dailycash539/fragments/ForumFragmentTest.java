/*
 * Robolectric tests of the forum screen in MainActivity. Each test starts from AppScreen.reset,
 * signs in "user1" with an empty profile and starts MainActivity. It then writes forum data in one
 * FirebaseDatabase call keyed by slash paths, opens the " 討論區 " menu entry and finds views in the
 * frame by their text. One test follows a post from its list row into ArticleFragment and on to
 * the PostActivity reply intent. One checks that rows are ordered by date. One checks the posting
 * and rules entries of the menu.
 */
package com.pelralin.dailycash539.fragments;

import static com.pelralin.dailycash539.activitys.AppScreen.find;
import static com.pelralin.dailycash539.activitys.AppScreen.frame;
import static com.pelralin.dailycash539.activitys.AppScreen.idle;
import static com.pelralin.dailycash539.activitys.AppScreen.openMenu;
import static com.pelralin.dailycash539.activitys.AppScreen.shown;
import static com.pelralin.dailycash539.activitys.AppScreen.signIn;
import static com.pelralin.dailycash539.activitys.AppScreen.startMain;
import static com.pelralin.dailycash539.activitys.AppScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.pelralin.dailycash539.activitys.AppScreen;
import com.pelralin.dailycash539.activitys.MainActivity;
import com.pelralin.dailycash539.activitys.PostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        // The order is reset, then signIn, then startMain, so the activity starts with user1
        // already signed in.
        AppScreen.reset();
        signIn("user1", new HashMap<>());
        main = startMain();
    }

    @Test
    public void aPostOpensWithItsContentAndReplies() {
        // Post k1 is spread over four branches: forum/keys holds its date, forum/list its row
        // fields, forum/content its body and forum/response its replies, keyed r1. Author names
        // are looked up by uid under userProfile/users, so the list shows 阿明 for u2 and the
        // article shows 小華 for u3.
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
        // The data is written before openMenu, so the list has it as soon as the screen opens.
        FirebaseDatabase.getInstance().getReference().updateChildren(data);

        openMenu(main, " 討論區 ");
        assertNotNull(find(frame(main), "今晚看好05"));
        assertNotNull(find(frame(main), "阿明"));
        // A responseCount of 1 is shown as "1 則回覆".
        assertNotNull(find(frame(main), "1 則回覆"));

        idle(600);
        tap(find(frame(main), "今晚看好05"));
        idle(500);
        assertTrue(shown(main) instanceof ArticleFragment);
        // The expected body and reply texts end in "\r", so these lookups only pass if the article
        // shows each text with that carriage return at its end.
        assertNotNull(find(frame(main), "05 09 連莊\r"));
        assertNotNull(find(frame(main), "同意05\r"));
        assertNotNull(find(frame(main), "小華"));

        idle(600);
        tap(find(frame(main), "回覆文章"));
        Intent reply = shadowOf(main).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), reply.getComponent().getClassName());
        // The reply intent carries the post's key, k1, not its title.
        assertEquals("k1", reply.getStringExtra("ARTICLE_KEY_TAG"));
    }

    @Test
    public void postsAreListedNewestFirstWhateverOrderTheyArriveIn() {
        Map<String, Object> data = new HashMap<>();
        // The dates arrive out of order: k0 is 200, k1 is 300 and k2 is 100. Newest first
        // therefore means k1, k0, k2, which is 第300, 第200, 第100 by title, and proves sorting by
        // postDate rather than by key.
        long[] dates = {200L, 300L, 100L};
        for (int i = 0; i < dates.length; i++) {
            data.put("forum/keys/k" + i + "/postDate", dates[i]);
            data.put("forum/list/k" + i + "/uid", "u2");
            data.put("forum/list/k" + i + "/title", "第" + dates[i]);
            data.put("forum/list/k" + i + "/postDate", dates[i]);
        }
        FirebaseDatabase.getInstance().getReference().updateChildren(data);
        openMenu(main, " 討論區 ");

        View newest = find(frame(main), "第300"), middle = find(frame(main), "第200"), oldest = find(frame(main), "第100");
        // Comparing row tops checks the order on screen, not just that all three rows exist.
        assertTrue(top(newest) < top(middle));
        assertTrue(top(middle) < top(oldest));
    }

    /** The top of the list row that holds the view. */
    private static int top(View view) {
        // Climbs from the text view to the direct child of the RecyclerView, the row itself, whose
        // top is its offset in the list. The view has to lie inside a RecyclerView for this climb
        // to stop.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view.getTop();
    }

    @Test
    public void theMenuOpensPostingAndTheForumRules() {
        // A single rule at index 0 later shows as "01.\n禁止廣告", so rules are numbered from index
        // plus one with two digits.
        FirebaseDatabase.getInstance().getReference("forum/rule/0").setValue("禁止廣告");
        openMenu(main, " 討論區 ");

        tap(find(frame(main), "發表文章"));
        Intent post = shadowOf(main).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        // The default of 0 makes the assertion fail if the extra is missing. A value of 1 marks a
        // new post, unlike the reply intent, which carries a key instead.
        assertEquals(1, post.getIntExtra("HANDLE_TYPE_TAG", 0));

        idle(600);
        tap(find(frame(main), "討論規章"));
        idle(500);
        assertTrue(shown(main) instanceof TextListFragment);
        assertNotNull(find(frame(main), "01.\n禁止廣告"));
    }

}
