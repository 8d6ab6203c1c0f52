/*
 * Walks a signed-in user through lifting their own forum ban with coins. setUp signs in user1 with
 * 99 coins, then writes an unban price of 100 and two bans before starting the main activity. The
 * test opens the ban list and is refused once for being one coin short. It then pays after the
 * balance is raised, checks the unban event, and checks the list after the backend removes the
 * ban.
 */
package com.pelralin.dailycash539.fragments;

import static com.pelralin.dailycash539.activitys.AppScreen.find;
import static com.pelralin.dailycash539.activitys.AppScreen.frame;
import static com.pelralin.dailycash539.activitys.AppScreen.idle;
import static com.pelralin.dailycash539.activitys.AppScreen.inDialog;
import static com.pelralin.dailycash539.activitys.AppScreen.openMenu;
import static com.pelralin.dailycash539.activitys.AppScreen.read;
import static com.pelralin.dailycash539.activitys.AppScreen.shown;
import static com.pelralin.dailycash539.activitys.AppScreen.signIn;
import static com.pelralin.dailycash539.activitys.AppScreen.startMain;
import static com.pelralin.dailycash539.activitys.AppScreen.tap;
import static com.pelralin.dailycash539.activitys.AppScreen.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
public class BanFragmentTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppScreen.reset();
        // 99 coins is one short of the price of 100 set below, so the first attempt must be
        // refused.
        signIn("user1", new HashMap<>(Map.of("coin", 99L)));
        Map<String, Object> data = new HashMap<>();
        data.put("parameter/price/unBanForum", 100L);
        data.put("forum/limit/ban/u2", "廣告洗版");
        data.put("forum/limit/ban/user1", "人身攻擊");
        // All three values go in one updateChildren call before the activity starts, so they are
        // in place when it first loads.
        FirebaseDatabase.getInstance().getReference().updateChildren(data);
        main = startMain();
    }

    @Test
    public void aBannedUserPaysTheUnbanPriceToLiftTheirOwnBan() {
        openMenu(main, " 討論區 ");
        tap(find(frame(main), "黑名單"));
        idle(500);
        assertTrue(shown(main) instanceof BanFragment);
        // Other users' bans are listed too, with their reasons.
        assertNotNull(find(frame(main), "廣告洗版"));

        // The user's own ban is on top with the unban button; one coin short is refused.
        idle(600);
        tap(find(frame(main), "解除"));
        idle(100);
        // The confirm dialog shows the price of 100 read from parameter/price/unBanForum.
        assertNotNull(inDialog("藍鑽100個"));
        idle(600);
        tapInDialog("確定");
        idle(100);
        assertNotNull(inDialog("您的藍鑽不足"));
        // A refused payment writes no unban event.
        assertNull(read("event/unBanEvent/user1"));

        // Raising the balance to exactly the price of 100 is enough. The refusal dialog is
        // dismissed before the button is tapped again.
        FirebaseDatabase.getInstance().getReference("userProfile/users/user1/coin").setValue(100L);
        AppScreen.dialogs().get(0).dismiss();
        idle(600);
        tap(find(frame(main), "解除"));
        idle(600);
        tapInDialog("確定");
        idle(100);
        // Paying writes an unban event of type TYPE_BAN_FORUM under the user's id.
        assertEquals("TYPE_BAN_FORUM", read("event/unBanEvent/user1/type"));

        // The backend lifts the ban.
        FirebaseDatabase.getInstance().getReference("forum/limit/ban/user1").removeValue();
        idle(100);
        // Once the entry is removed, the user's reason leaves the list without reopening the
        // screen.
        assertEquals(null, find(frame(main), "人身攻擊"));
    }

}
