package com.pelralin.dailycash539.fragments;

import static com.pelralin.dailycash539.activitys.AppScreen.find;
import static com.pelralin.dailycash539.activitys.AppScreen.idle;
import static com.pelralin.dailycash539.activitys.AppScreen.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.activitys.AppScreen;
import com.pelralin.dailycash539.activitys.MainActivity;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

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

    /** Signed in as LoginActivity leaves it: the profile connected, the parameters loaded. */
    private void signIn(Map<String, Object> data) {
        data.put("userProfile/createDate/user1", 1765900000000L);
        data.put("parameter/mission/reward/postArticle", 3L);
        FirebaseDatabase.getInstance().getReference().updateChildren(data);
        UserProfile.get().connectUserProfile("user1", result -> { });
        Parameter.get().connectData();
        idle(100);
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("LOGIN_FINISH", true))
                .setup().get();
        idle(100);
    }

    @Test
    public void aFinishedMissionsRewardIsClaimedThroughTheMissionEvent() {
        Map<String, Object> data = new HashMap<>();
        data.put("mission/state/user1/postArticle", 1L);
        data.put("mission/state/user1/battle", 2L);
        signIn(data);
        openMenu("任務");
        assertTrue(shown() instanceof MissionFragment);
        assertEquals("未完成", state("預測下期號碼").getText().toString());
        assertEquals("已完成", state("參與一場PK戰").getText().toString());
        TextView claim = claimButton("回覆一篇文章");
        assertEquals(View.VISIBLE, claim.getVisibility());
        assertTrue(claim.getText().toString().startsWith("領取  3 "));

        claim.performClick();
        idle(100);
        assertTrue(((Map<?, ?>) read("event/missionEvent/user1").get("postArticle")).get("completed") instanceof Long);

        // The backend grants the reward and marks the mission done.
        FirebaseDatabase.getInstance().getReference("mission/state/user1/postArticle").setValue(2L);
        idle(100);
        assertEquals("已完成", state("回覆一篇文章").getText().toString());
        assertEquals(View.GONE, claimButton("回覆一篇文章").getVisibility());
    }

    @Test
    public void theAdMissionIsClaimedOnlyAfterAnAdIsWatched() {
        signIn(new HashMap<>());
        openMenu("任務");

        // With rewarded ads switched off no ad can be watched: nothing is claimed.
        FirebaseDatabase.getInstance().getReference("parameter/ads/reward/status").setValue(false);
        idle(100);
        claimButton("觀賞一則廣告").performClick();
        idle(100);
        assertEquals("廣告尚未準備好", toastText());
        assertTrue(read("event/missionEvent/user1").isEmpty());

        // Ads on: the ad plays, grants its reward, and the claim is sent.
        FirebaseDatabase.getInstance().getReference("parameter/ads/reward/status").setValue(true);
        idle(600);
        claimButton("觀賞一則廣告").performClick();
        idle(100);
        assertTrue(((Map<?, ?>) read("event/missionEvent/user1").get("watchAds")).get("completed") instanceof Long);
    }

    /** A mission row: its text, its state and its claim button. */
    private TextView state(String mission) {
        return (TextView) ((ViewGroup) find(screen(), mission).getParent()).getChildAt(1);
    }

    private TextView claimButton(String mission) {
        return (TextView) ((ViewGroup) find(screen(), mission).getParent()).getChildAt(2);
    }

    /** BaseToast shows its text in a view of its own. */
    private static String toastText() {
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0))
                .getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> read(String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle(10);
        return value[0] == null ? new HashMap<>() : (Map<String, Object>) value[0];
    }

    private void openMenu(String title) {
        idle(600);
        ((ViewGroup) main.findViewById(R.id.mainActivity_buttonLayout)).getChildAt(0).performClick();
        idle(600);
        tapInDialog(title);
        idle(500);
    }

    private View screen() {
        return main.findViewById(R.id.mainActivity_frameLayout);
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.mainActivity_frameLayout);
    }
}
