/*
 * Exercises the settings screen and what it opens: notification rows subscribe and unsubscribe
 * messaging topics, the share row starts the share activity, the music menu entry starts
 * background music, a problem report is checked before it is written to report/reportList, and
 * admins get the purchase record screens. The private signIn writes each test's own data with
 * updateChildren and loads the app parameters before MainActivity starts, so admin flags and
 * products are in place when the screen is built. record() builds purchase records and checkBox()
 * finds the check box of a labelled row.
 */
package com.pelralin.dailycash539.fragments;

import static com.pelralin.dailycash539.activitys.AppScreen.dialogs;
import static com.pelralin.dailycash539.activitys.AppScreen.fields;
import static com.pelralin.dailycash539.activitys.AppScreen.find;
import static com.pelralin.dailycash539.activitys.AppScreen.frame;
import static com.pelralin.dailycash539.activitys.AppScreen.idle;
import static com.pelralin.dailycash539.activitys.AppScreen.openMenu;
import static com.pelralin.dailycash539.activitys.AppScreen.read;
import static com.pelralin.dailycash539.activitys.AppScreen.shown;
import static com.pelralin.dailycash539.activitys.AppScreen.startMain;
import static com.pelralin.dailycash539.activitys.AppScreen.tap;
import static com.pelralin.dailycash539.activitys.AppScreen.tapInDialog;
import static com.pelralin.dailycash539.activitys.AppScreen.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pelralin.dailycash539.activitys.AppScreen;
import com.pelralin.dailycash539.activitys.FacebookShareActivity;
import com.pelralin.dailycash539.activitys.MainActivity;
import com.pelralin.dailycash539.singletonClass.BGM;
import com.pelralin.dailycash539.singletonClass.Parameter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * The fixed qualifiers pin the screen size and density the settings rows are laid out with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class SettingsFragmentTest {
    /**
     * Set by the private signIn rather than setUp, so each test must call signIn before touching
     * it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Only the reset happens here; each test signs in with data of its own.
        AppScreen.reset();
    }

    /** user1 signed in, the data written and the app parameters loaded, on MainActivity. */
    private void signIn(Map<String, Object> data) {
        AppScreen.signIn("user1", new HashMap<>());
        // updateChildren takes keys as slash-separated paths, so each entry of the map lands at
        // its full path.
        FirebaseDatabase.getInstance().getReference().updateChildren(data);
        // The parameters are loaded after the data is written, so values such as
        // parameter/app/super from the map are included.
        Parameter.get().connectAppData();
        main = startMain();
    }

    @Test
    public void notificationRowsSwitchTheirTopicsAndTheOtherRowsShareAndPlayMusic() {
        signIn(new HashMap<>());
        openMenu(main, "設定");
        assertTrue(shown(main) instanceof SettingsFragment);
        // The lotteryTime topic is subscribed and its row checked from the start.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("lotteryTime"));
        assertTrue(checkBox("開獎通知").isChecked());
        // A user without admin data does not see the 購買記錄 row.
        assertNull(find(frame(main), "購買記錄"));

        tap(find(frame(main), "開獎通知"));
        idle(100);
        assertFalse(checkBox("開獎通知").isChecked());
        // Unchecking removes only lotteryTime; giftBox stays subscribed.
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("lotteryTime"));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("giftBox"));

        idle(600);
        tap(find(frame(main), "分享APP"));
        assertEquals(FacebookShareActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Music is the menu entry next to the settings.
        openMenu(main, "音樂");
        assertTrue(BGM.get().isPlayOn());
    }

    @Test
    public void aProblemReportNeedsFiveCharactersAndAContact() {
        signIn(new HashMap<>());
        openMenu(main, "設定");
        tap(find(frame(main), "回報問題"));
        idle(100);
        // The padded text is five characters long yet is refused below, so the surrounding spaces
        // do not count toward the five.
        fields().get(0).setText(" 閃退了 ");
        fields().get(1).setText("line: abc");
        idle(600);
        tapInDialog("送出");
        idle(100);
        assertEquals("請充實問題內容|", toast());
        // A refused report writes nothing under report/reportList.
        assertNull(read("report/reportList"));

        // Six characters without padding meet the minimum, so the report is written.
        fields().get(0).setText("開啟後閃退了");
        idle(600);
        tapInDialog("送出");
        idle(100);
        Map<?, ?> reports = (Map<?, ?>) read("report/reportList");
        assertEquals(1, reports.size());
        // The report is stored under a generated key, so the test takes the single value without
        // knowing its key.
        Map<?, ?> report = (Map<?, ?>) reports.values().iterator().next();
        assertEquals("user1", report.get("uid"));
        assertEquals("開啟後閃退了", report.get("content"));
        assertEquals("line: abc", report.get("contact"));
        assertEquals("回報問題已送出|", toast());
    }

    @Test
    public void anAdminSeesTheDaysPurchasesAndABuyersHistory() {
        long now = System.currentTimeMillis();
        Map<String, Object> data = new HashMap<>();
        // The matching values of parameter/app/super and the user's admin field give user1 access
        // to the purchase record row.
        data.put("parameter/app/super", 5L);
        data.put("userProfile/users/user1/admin", 5L);
        data.put("userProfile/users/u2/userName", "阿明");
        data.put("userProfile/users/u2/coin", 70L);
        data.put("purchase/productList/p1/purchaseId", "com.pelralin.dailycash539.coin.100");
        data.put("purchase/productList/p1/price", 30L);
        data.put("purchase/productList/p2/purchaseId", "com.pelralin.dailycash539.coin.500");
        data.put("purchase/productList/p2/price", 90L);
        // o1 is a purchase made now of the 30-priced product.
        data.put("purchase/purchaseFinishList/o1", record("com.pelralin.dailycash539.coin.100", now, "GPA.1"));
        // o2 is two days old and bought the 90-priced product, so only ranges of three or more
        // days include it.
        data.put("purchase/purchaseFinishList/o2", record("com.pelralin.dailycash539.coin.500", now - 2 * 86400000L, "GPA.2"));
        signIn(data);
        openMenu(main, "設定");

        // More than seven days counts as one: only today's purchase.
        tap(find(frame(main), "購買記錄"));
        idle(100);
        // Entering 9 days, more than the seven allowed, counts as one day, so only today's o1 is
        // summed: 30.
        fields().get(0).setText("9");
        // Dismissing the day dialog is what applies the entered range and opens the record screen.
        dialogs().get(0).dismiss();
        idle(500);
        assertTrue(shown(main) instanceof PurchaseRecordFragment);
        assertNotNull(find(frame(main), "消費金額累計  30"));
        assertNull(find(frame(main), "GPA.2"));
        main.getOnBackPressedDispatcher().onBackPressed();
        idle(600);

        tap(find(frame(main), "購買記錄"));
        idle(100);
        fields().get(0).setText("3");
        dialogs().get(0).dismiss();
        idle(500);
        // Three days include o2 as well: 30 + 90 = 120.
        assertNotNull(find(frame(main), "消費金額累計  120"));

        // The buyer's avatar leads to the buyer's own purchase history.
        idle(600);
        // The buyer's avatar is the first child of the row two levels above the order id text.
        View row = (View) find(frame(main), "GPA.1").getParent().getParent();
        ((ViewGroup) row).getChildAt(0).performClick();
        idle(100);
        tapInDialog("購買記錄");
        idle(500);
        assertTrue(shown(main) instanceof PurchaseUserHistoryFragment);
        assertNotNull(find(frame(main), "阿明"));
        // The buyer has no VIP and 70 coins; both appear in one text.
        assertTrue(find(frame(main), "VIP: 無").getText().toString().contains("藍鑽: 70"));
        assertNotNull(find(frame(main), "500"));
    }

    /**
     * Builds one purchaseFinishList entry for the buyer u2 with the given product, time and order
     * id.
     */
    private static Map<String, Object> record(String sku, long purchaseTime, String orderId) {
        Map<String, Object> record = new HashMap<>();
        record.put("uid", "u2");
        record.put("sku", sku);
        record.put("orderId", orderId);
        record.put("purchaseTime", purchaseTime);
        return record;
    }

    private CheckBox checkBox(String key) {
        // The check box sits in the same parent row as the label found by its text.
        ViewGroup row = (ViewGroup) find(frame(main), key).getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof CheckBox) return (CheckBox) row.getChildAt(i);
        }
        // A row without a check box fails the test with the label in the message.
        throw new AssertionError("no check box in the row " + key);
    }

}
