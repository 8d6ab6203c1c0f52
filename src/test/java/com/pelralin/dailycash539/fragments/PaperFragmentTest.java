/*
 * Tests of the paper screen. setUp sets the per-draw upload limit to 2 before MainActivity starts.
 * The first test writes papers of two types, narrows the list to one type and opens
 * ShowImageActivity from a row. It then checks the image keys and position handed over, and the
 * viewer's previous and next buttons. The second test checks that uploads stop once postPaperCount
 * reaches the limit.
 */
package com.pelralin.dailycash539.fragments;

import static com.pelralin.dailycash539.activitys.AppScreen.find;
import static com.pelralin.dailycash539.activitys.AppScreen.frame;
import static com.pelralin.dailycash539.activitys.AppScreen.idle;
import static com.pelralin.dailycash539.activitys.AppScreen.openMenu;
import static com.pelralin.dailycash539.activitys.AppScreen.signIn;
import static com.pelralin.dailycash539.activitys.AppScreen.startMain;
import static com.pelralin.dailycash539.activitys.AppScreen.tap;
import static com.pelralin.dailycash539.activitys.AppScreen.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.database.FirebaseDatabase;
import com.pelralin.dailycash539.activitys.AppScreen;
import com.pelralin.dailycash539.activitys.MainActivity;
import com.pelralin.dailycash539.activitys.PostActivity;
import com.pelralin.dailycash539.activitys.ShowImageActivity;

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
public class PaperFragmentTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppScreen.reset();
        signIn("user1", new HashMap<>());
        // The limit is written before startMain so the screen has it when the menu opens.
        FirebaseDatabase.getInstance().getReference("parameter/paper/postPaperCountLimit").setValue(2L);
        main = startMain();
    }

    @Test
    public void aPaperOpensInTheViewerAmongThePapersOfTheChosenType() {
        Map<String, Object> data = new HashMap<>();
        // The papers are written with updateTime 100, 300 and 200. p2 is the only ticket.
        data.put("paper/list/p1", paper("paper", 100L, "舊報"));
        data.put("paper/list/p2", paper("ticket", 300L, "乙券"));
        data.put("paper/list/p3", paper("paper", 200L, "新報"));
        FirebaseDatabase.getInstance().getReference().updateChildren(data);
        openMenu(main, "精選碼報");
        // Before a type is chosen, the list shows papers of every type, the ticket included.
        assertNotNull(find(frame(main), "乙券"));

        idle(600);
        tap(find(frame(main), "精選報紙"));
        idle(500);
        assertNull(find(frame(main), "乙券"));
        // The long idle before tapping 舊報 lets the filtered list settle before a row is chosen.
        idle(1100);
        tap(find(frame(main), "舊報"));

        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), viewer.getComponent().getClassName());
        // Only papers of the chosen type are handed over, newest updateTime first: p3 (200), then
        // p1 (100). Each key becomes paperImage/list/<key>, and the tapped p1 sits at position 1.
        assertArrayEquals(new String[]{"paperImage/list/p3", "paperImage/list/p1"},
                viewer.getStringArrayExtra("PAPER_LIST_TAG"));
        assertEquals(1, viewer.getIntExtra("PAPER_POSITION_TAG", -1));

        // In the viewer the previous paper is the newer one; there is no next one.
        ShowImageActivity show = Robolectric.buildActivity(ShowImageActivity.class, viewer).setup().get();
        // At the last position, next starts nothing, while previous starts the viewer at position
        // 0, the newer paper.
        show.nextButton.performClick();
        assertNull(shadowOf(show).getNextStartedActivity());
        show.prevButton.performClick();
        assertEquals(0, shadowOf(show).getNextStartedActivity().getIntExtra("PAPER_POSITION_TAG", -1));
    }

    @Test
    public void uploadingStopsAtTheLimitOfPapersPerDraw() {
        // A count of 1 is under the limit of 2, so the upload screen opens with handle type 3.
        FirebaseDatabase.getInstance().getReference("userProfile/users/user1/postPaperCount").setValue(1L);
        openMenu(main, "精選碼報");
        tap(find(frame(main), "上傳圖報"));
        Intent post = shadowOf(main).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(3, post.getIntExtra("HANDLE_TYPE_TAG", 0));

        // A count of 2 equals the limit, so the tap starts nothing and the toast quotes the limit.
        FirebaseDatabase.getInstance().getReference("userProfile/users/user1/postPaperCount").setValue(2L);
        idle(600);
        tap(find(frame(main), "上傳圖報"));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("每期上傳限制2次|", toast());
    }

    /**
     * Builds one paper record. The thumbKey is derived from updateTime, so 200 gives "t200", and
     * the uploader and timestamp are the same for every paper.
     */
    private static Map<String, Object> paper(String type, long updateTime, String info) {
        Map<String, Object> paper = new HashMap<>();
        paper.put("userUid", "u2");
        paper.put("paperType", type);
        paper.put("thumbKey", "t" + updateTime);
        paper.put("info", info);
        paper.put("timestamp", 1765900000000L);
        paper.put("updateTime", updateTime);
        return paper;
    }

}
