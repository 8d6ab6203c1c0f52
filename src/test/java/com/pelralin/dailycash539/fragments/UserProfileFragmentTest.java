/*
 * Robolectric tests of the profile screen against the test Firebase database. setUp clears the
 * app, signs in user1 named 小明, writes the avatar reward and the free coin wait, and starts the
 * main activity. Each test then writes database paths and checks that the screen and menu follow,
 * with value reading the right-hand column of a profile row.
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
import static com.pelralin.dailycash539.activitys.AppScreen.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.activitys.AppScreen;
import com.pelralin.dailycash539.activitys.AvatarUploadActivity;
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
public class UserProfileFragmentTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppScreen.reset();
        signIn("user1", new HashMap<>(Map.of("userName", "小明")));
        Map<String, Object> data = new HashMap<>();
        // The first avatar upload pays 10 coins, which the profile shows as 藍鑽10個.
        data.put("parameter/reward/firstTimeUploadAvatar", 10L);
        // The free coin can be claimed again 1800000 ms (30 minutes) after the last claim.
        data.put("parameter/price/freeCoinTimeLimit", 1800000L);
        FirebaseDatabase.getInstance().getReference().updateChildren(data);
        main = startMain();
    }

    @Test
    public void theProfileShowsTheUsersCoinsAndGiftsAndOpensTheAvatarUpload() {
        Map<String, Object> data = new HashMap<>();
        data.put("userProfile/users/user1/coin", 120L);
        data.put("userProfile/users/user1/giftBoxCount", 2L);
        FirebaseDatabase.getInstance().getReference().updateChildren(data);
        openMenu(main, "個人");

        assertTrue(shown(main) instanceof UserProfileFragment);
        assertNotNull(find(frame(main), "小明"));
        assertEquals("120", value("藍鑽"));
        // A giftBoxCount of 2 shows as 2 unclaimed boxes.
        assertEquals("2個未領取", value("禮物盒"));
        assertNotNull(find(frame(main), "藍鑽10個"));

        // The backend grants coins: the screen follows the database.
        FirebaseDatabase.getInstance().getReference("userProfile/users/user1/coin").setValue(150L);
        idle(100);
        assertEquals("150", value("藍鑽"));

        idle(600);
        main.findViewById(R.id.avatarUploadButton).performClick();
        assertEquals(AvatarUploadActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFollowListOpensTheFollowedUsersPredictions() {
        // Nobody followed yet: a notice, from the menu and from the profile alike.
        openMenu(main, "追蹤");
        // With no follow entries, both ways in give the same toast instead of a list.
        assertEquals("沒有追蹤的對象|", toast());
        openMenu(main, "個人");
        tap(find(frame(main), "追蹤清單"));
        idle(100);
        assertEquals("沒有追蹤的對象|", toast());

        // One follow entry for u2, holding a timestamp, is enough for the follow list to open a
        // PredictFragment with the follow tag.
        FirebaseDatabase.getInstance().getReference("userProfile/follow/user1/u2").setValue(1765900000000L);
        idle(600);
        tap(find(frame(main), "追蹤清單"));
        idle(500);
        assertTrue(shown(main) instanceof PredictFragment);
        assertEquals("Follow_PredictFragment", shown(main).getTag());
    }

    @Test
    public void theFreeCoinIsClaimableOnceItsWaitIsOver() {
        long now = System.currentTimeMillis();
        // Claimed exactly one wait ago, so the coin is claimable now.
        FirebaseDatabase.getInstance().getReference("userProfile/users/user1/freeCoin").setValue(now - 1800000L);
        openMenu(main, "個人");
        assertEquals("可領取", value("免費藍鑽"));

        // Claimed 1000000 ms ago, about 800000 ms of the wait remains, so after 5.1 s the row
        // shows a countdown ending in 後可領取.
        FirebaseDatabase.getInstance().getReference("userProfile/users/user1/freeCoin").setValue(now - 1000000L);
        idle(5100);
        assertTrue(value("免費藍鑽").endsWith("後可領取"));
    }

    /** The value column of the profile row whose title ends with key. */
    private String value(String key) {
        // The title view's parent is the row, and its last child holds the value.
        ViewGroup row = (ViewGroup) find(frame(main), key).getParent();
        return ((TextView) row.getChildAt(row.getChildCount() - 1)).getText().toString();
    }

}
