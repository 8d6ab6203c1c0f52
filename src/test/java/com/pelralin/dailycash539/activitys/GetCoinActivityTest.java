/*
 * Exercises GetCoinActivity with HANDLE_TYPE 1 for two stored freeCoin values. A value of 0 shows
 * an offer dialog, and pressing the rewarded-ad button writes a Long under
 * event/getFreeCoinEvent/<uid> and finishes the screen. A value of the current time shows a
 * cooldown notice and writes nothing.
 */
package com.pelralin.dailycash539.activitys;

import static com.pelralin.dailycash539.activitys.AppScreen.dialog;
import static com.pelralin.dailycash539.activitys.AppScreen.pressInDialog;
import static com.pelralin.dailycash539.activitys.AppScreen.read;
import static com.pelralin.dailycash539.activitys.AppScreen.signIn;
import static com.pelralin.dailycash539.activitys.AppScreen.text;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.pelralin.dailycash539.ads.RewardedVideo_Ads;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GetCoinActivityTest {

    @Before
    public void setUp() throws Exception {
        AppScreen.reset();
    }

    /**
     * Builds the activity from an explicit intent with HANDLE_TYPE set. Both tests pass 1.
     */
    private static GetCoinActivity start(int handleType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetCoinActivity.class);
        intent.putExtra("HANDLE_TYPE", handleType);
        return Robolectric.buildActivity(GetCoinActivity.class, intent).setup().get();
    }

    @Test
    public void freeCoinWritesTheEventAfterTheRewardedAd() {
        // freeCoin 0 puts the last claim at the epoch, long before any cooldown measured from now,
        // so the offer dialog appears instead of the notice.
        signIn("coinUser", new HashMap<>(Map.of("userName", "小美", "freeCoin", 0L)));
        // MainActivity readies the rewarded ads.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The rewarded-ad singleton is initialised and a load is started against a throwaway host
        // activity before GetCoinActivity exists.
        RewardedVideo_Ads.get().initialize().initRewardedAd(host).loadAd();
        AppScreen.idle(0);

        GetCoinActivity activity = start(1);
        assertTrue(text(dialog()).contains("即可獲得"));
        // The event path is empty until the button is pressed.
        assertNull(read("event/getFreeCoinEvent/coinUser"));
        // ＿ is the gift icon; the negative button "＿直接獲得" opens the store instead.
        pressInDialog("＿獲得");

        // Only the value's type is checked, not the timestamp itself.
        assertTrue(read("event/getFreeCoinEvent/coinUser") instanceof Long);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void freeCoinWithinTheCooldownOnlyShowsTheNotice() {
        // Storing the current time as freeCoin makes the last claim happen now, which puts the
        // cooldown in force.
        signIn("coinUser2", new HashMap<>(Map.of("userName", "小華", "freeCoin", System.currentTimeMillis())));
        start(1);
        String shown = text(dialog());
        assertTrue(shown.contains("領取時間限制"));
        assertTrue(shown.contains("請稍候再試"));
        // Within the cooldown no event is written at all.
        assertNull(read("event/getFreeCoinEvent/coinUser2"));
    }
}
