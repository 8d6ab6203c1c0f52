/*
 * Tests MainActivity as LoginActivity leaves it, on a fixed 360x800dp xxhdpi screen. The menu
 * opened from the first child of the bottom button layout routes each title to its fragment in
 * mainActivity_frameLayout. Back shows the menu, and the exit asks for a prediction before it
 * finishes. The inherit dialog writes an event with the account, password and uid, and the screen
 * shows the backend's answer once resultCode is written.
 */
package com.pelralin.dailycash539.activitys;

import static com.pelralin.dailycash539.activitys.AppScreen.idle;
import static com.pelralin.dailycash539.activitys.AppScreen.inDialog;
import static com.pelralin.dailycash539.activitys.AppScreen.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fragments.BattleFragment;
import com.pelralin.dailycash539.fragments.ForumFragment;
import com.pelralin.dailycash539.fragments.HistoryDataFragment;
import com.pelralin.dailycash539.fragments.MissionFragment;
import com.pelralin.dailycash539.fragments.PredictFragment;
import com.pelralin.dailycash539.fragments.SettingsFragment;
import com.pelralin.dailycash539.singletonClass.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.TreeMap;

/**
 * The fixed screen qualifiers keep the layout the tests click the same size on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class MainActivityTest {
    /**
     * Built anew in setUp for every test.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppScreen.reset();
        // The state LoginActivity leaves: a signed-in profile, then MainActivity with LOGIN_FINISH.
        UserProfile.get().setUid("user1");
        Intent intent = new Intent().putExtra("LOGIN_FINISH", true);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(100);
    }

    @Test
    public void theMenuOpensAScreenByItsTitle() {
        // Pairs each menu title with the fragment class it should show. " 討論區 " keeps its
        // surrounding spaces as written.
        Object[][] routes = {
                {"歷史號碼", HistoryDataFragment.class},
                {" 討論區 ", ForumFragment.class},
                {"PK場", BattleFragment.class},
                {"任務", MissionFragment.class},
                {"設定", SettingsFragment.class},
        };
        // The menu is reopened for each route. The title is the assertion message, so a failure
        // names its route.
        for (Object[] route : routes) {
            openMenu();
            tapInDialog((String) route[0]);
            idle(100);
            assertEquals(route[0].toString(), route[1], shown().getClass());
        }
        // After the routes, a view showing "開獎通知" is present somewhere in the window.
        assertNotNull(AppScreen.find(main.getWindow().getDecorView(), "開獎通知"));
    }

    @Test
    public void backShowsTheMenuAndExitAsksForAPredictionFirst() {
        // MainActivity starts on PredictFragment.
        assertTrue(shown() instanceof PredictFragment);
        idle(600);
        main.getOnBackPressedDispatcher().onBackPressed();
        idle(600);
        assertNotNull(inDialog("離開"));

        // No prediction for the next draw yet: the exit asks for one before leaving.
        tapInDialog("離開");
        idle(100);
        // With no prediction for the next draw, the first "離開" only brings up this prompt and the
        // activity keeps running.
        assertNotNull(inDialog("報個號碼再離開吧？"));
        assertFalse(main.isFinishing());
        idle(600);
        // A second "離開", in the prompt, finishes the activity.
        tapInDialog("離開");
        assertTrue(main.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void inheritSendsTheTypedAccountAndShowsTheAnswer() {
        openMenu();
        tapInDialog("繼承帳戶");
        idle(100);
        AppScreen.fields().get(0).setText("old.account");
        AppScreen.fields().get(1).setText("oldSecret");
        AppScreen.pressInDialog("繼承");

        Map<String, Object> events = (Map<String, Object>) AppScreen.read("event/inheritFBEvent");
        assertEquals(1, events.size());
        String key = events.keySet().iterator().next();
        // Copying into a TreeMap sorts the keys, so the string has a fixed order: account,
        // password, uid.
        assertEquals("{account=old.account, password=oldSecret, uid=user1}", new TreeMap<>((Map<String, Object>) events.get(key)).toString());
        // The input dialog stays open until the backend writes a result.
        assertNotNull(inDialog("請輸入帳號密碼"));

        // A resultCode of 0 written under the event key is taken as success. The toast must then
        // read exactly "繼承成功|" and every dialog must be closed.
        AppScreen.write("event/inheritFBEvent/" + key + "/resultCode", 0L);
        assertEquals("繼承成功|", AppScreen.toast());
        assertTrue(AppScreen.dialogs().isEmpty());
    }

    /**
     * Waits, clicks the first child of mainActivity_buttonLayout to open the menu, then waits
     * again before the caller taps a title.
     */
    private void openMenu() {
        idle(600);
        ((ViewGroup) main.findViewById(R.id.mainActivity_buttonLayout)).getChildAt(0).performClick();
        idle(600);
    }

    /**
     * Returns the fragment currently in mainActivity_frameLayout, or null if there is none.
     */
    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.mainActivity_frameLayout);
    }
}
