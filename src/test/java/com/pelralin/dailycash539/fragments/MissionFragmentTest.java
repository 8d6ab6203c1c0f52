/*
 * Tests of the mission screen. Its signIn helper adds the postArticle reward to the caller's data,
 * writes it and starts MainActivity. The tests read each mission's state and claim button from the
 * row around the mission's text. Claiming writes a Long under
 * event/missionEvent/user1/<mission>/completed, and a later state change written in the test plays
 * the backend granting the reward. The ad mission also depends on the parameter/ads/reward/status
 * switch.
 */
package com.pelralin.dailycash539.fragments;

import static com.pelralin.dailycash539.activitys.AppScreen.find;
import static com.pelralin.dailycash539.activitys.AppScreen.frame;
import static com.pelralin.dailycash539.activitys.AppScreen.idle;
import static com.pelralin.dailycash539.activitys.AppScreen.openMenu;
import static com.pelralin.dailycash539.activitys.AppScreen.read;
import static com.pelralin.dailycash539.activitys.AppScreen.shown;
import static com.pelralin.dailycash539.activitys.AppScreen.startMain;
import static com.pelralin.dailycash539.activitys.AppScreen.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.pelralin.dailycash539.activitys.AppScreen;
import com.pelralin.dailycash539.activitys.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class MissionFragmentTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppScreen.reset();
    }

    /** user1 signed in with the data written, on MainActivity. */
    private void signIn(Map<String, Object> data) {
        // The data is written after sign-in and before startMain, so the screen reads states and
        // rewards as it starts. The caller's map gains the reward key as a side effect.
        AppScreen.signIn("user1", new HashMap<>());
        data.put("parameter/mission/reward/postArticle", 3L);
        FirebaseDatabase.getInstance().getReference().updateChildren(data);
        main = startMain();
    }

    @Test
    public void aFinishedMissionsRewardIsClaimedThroughTheMissionEvent() {
        Map<String, Object> data = new HashMap<>();
        // State 1 means finished but not claimed, which leaves the claim button visible. State 2
        // means done, and a mission with no state shows 未完成. As the event path shows, the row
        // 回覆一篇文章 is backed by the key postArticle.
        data.put("mission/state/user1/postArticle", 1L);
        data.put("mission/state/user1/battle", 2L);
        signIn(data);
        openMenu(main, "任務");
        assertTrue(shown(main) instanceof MissionFragment);
        assertEquals("未完成", state("預測下期號碼").getText().toString());
        assertEquals("已完成", state("參與一場PK戰").getText().toString());
        TextView claim = claimButton("回覆一篇文章");
        assertEquals(View.VISIBLE, claim.getVisibility());
        // The reward of 3 from parameter/mission/reward/postArticle shows in the button text after
        // "領取" and two spaces.
        assertTrue(claim.getText().toString().startsWith("領取  3 "));

        claim.performClick();
        idle(100);
        assertTrue(read("event/missionEvent/user1/postArticle/completed") instanceof Long);

        // The backend grants the reward and marks the mission done.
        FirebaseDatabase.getInstance().getReference("mission/state/user1/postArticle").setValue(2L);
        idle(100);
        assertEquals("已完成", state("回覆一篇文章").getText().toString());
        assertEquals(View.GONE, claimButton("回覆一篇文章").getVisibility());
    }

    @Test
    public void theAdMissionIsClaimedOnlyAfterAnAdIsWatched() {
        signIn(new HashMap<>());
        openMenu(main, "任務");

        // With rewarded ads switched off no ad can be watched: nothing is claimed.
        FirebaseDatabase.getInstance().getReference("parameter/ads/reward/status").setValue(false);
        idle(100);
        claimButton("觀賞一則廣告").performClick();
        idle(100);
        // With the switch off, a click only shows this toast, and no event is written for user1 at
        // all.
        assertEquals("廣告尚未準備好|", toast());
        assertNull(read("event/missionEvent/user1"));

        // Ads on: the ad plays, grants its reward, and the claim is sent.
        FirebaseDatabase.getInstance().getReference("parameter/ads/reward/status").setValue(true);
        // With the switch back on, the same click goes through the ad and ends in the watchAds
        // completion write.
        idle(600);
        claimButton("觀賞一則廣告").performClick();
        idle(100);
        assertTrue(read("event/missionEvent/user1/watchAds/completed") instanceof Long);
    }

    /** A mission row: its text, its state and its claim button. */
    private TextView state(String mission) {
        return (TextView) ((ViewGroup) find(frame(main), mission).getParent()).getChildAt(1);
    }

    private TextView claimButton(String mission) {
        return (TextView) ((ViewGroup) find(frame(main), mission).getParent()).getChildAt(2);
    }

}
