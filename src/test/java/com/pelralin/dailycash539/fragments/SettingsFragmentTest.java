package com.pelralin.dailycash539.fragments;

import static com.pelralin.dailycash539.activitys.AppScreen.dialogs;
import static com.pelralin.dailycash539.activitys.AppScreen.fields;
import static com.pelralin.dailycash539.activitys.AppScreen.find;
import static com.pelralin.dailycash539.activitys.AppScreen.idle;
import static com.pelralin.dailycash539.activitys.AppScreen.tap;
import static com.pelralin.dailycash539.activitys.AppScreen.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.activitys.AppScreen;
import com.pelralin.dailycash539.activitys.FacebookShareActivity;
import com.pelralin.dailycash539.activitys.MainActivity;
import com.pelralin.dailycash539.singletonClass.BGM;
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
public class SettingsFragmentTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppScreen.reset();
    }

    /** Signed in as LoginActivity leaves it: the profile connected, the parameters loaded. */
    private void signIn(Map<String, Object> data) {
        data.put("userProfile/createDate/user1", 1765900000000L);
        FirebaseDatabase.getInstance().getReference().updateChildren(data);
        UserProfile.get().connectUserProfile("user1", result -> { });
        Parameter.get().connectAppData();
        idle(100);
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("LOGIN_FINISH", true))
                .setup().get();
        idle(100);
    }

    @Test
    public void notificationRowsSwitchTheirTopicsAndTheOtherRowsShareAndPlayMusic() {
        signIn(new HashMap<>());
        openMenu("設定");
        assertTrue(shown() instanceof SettingsFragment);
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("lotteryTime"));
        assertTrue(checkBox("開獎通知").isChecked());
        assertNull(find(screen(), "購買記錄"));

        tap(find(screen(), "開獎通知"));
        idle(100);
        assertFalse(checkBox("開獎通知").isChecked());
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("lotteryTime"));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("giftBox"));

        idle(600);
        tap(find(screen(), "分享APP"));
        assertEquals(FacebookShareActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Music is the menu entry next to the settings.
        openMenu("音樂");
        assertTrue(BGM.get().isPlayOn());
    }

    @Test
    public void aProblemReportNeedsFiveCharactersAndAContact() {
        signIn(new HashMap<>());
        openMenu("設定");
        tap(find(screen(), "回報問題"));
        idle(100);
        fields().get(0).setText(" 閃退了 ");
        fields().get(1).setText("line: abc");
        idle(600);
        tapInDialog("送出");
        idle(100);
        assertEquals("請充實問題內容", toastText());
        assertTrue(read("report/reportList").isEmpty());

        fields().get(0).setText("開啟後閃退了");
        idle(600);
        tapInDialog("送出");
        idle(100);
        Map<String, Object> reports = read("report/reportList");
        assertEquals(1, reports.size());
        Map<?, ?> report = (Map<?, ?>) reports.values().iterator().next();
        assertEquals("user1", report.get("uid"));
        assertEquals("開啟後閃退了", report.get("content"));
        assertEquals("line: abc", report.get("contact"));
        assertEquals("回報問題已送出", toastText());
    }

    @Test
    public void anAdminSeesTheDaysPurchasesAndABuyersHistory() {
        long now = System.currentTimeMillis();
        Map<String, Object> data = new HashMap<>();
        data.put("parameter/app/super", 5L);
        data.put("userProfile/users/user1/admin", 5L);
        data.put("userProfile/users/u2/userName", "阿明");
        data.put("userProfile/users/u2/coin", 70L);
        data.put("purchase/productList/p1/purchaseId", "com.pelralin.dailycash539.coin.100");
        data.put("purchase/productList/p1/price", 30L);
        data.put("purchase/productList/p2/purchaseId", "com.pelralin.dailycash539.coin.500");
        data.put("purchase/productList/p2/price", 90L);
        data.put("purchase/purchaseFinishList/o1", record("com.pelralin.dailycash539.coin.100", now, "GPA.1"));
        data.put("purchase/purchaseFinishList/o2", record("com.pelralin.dailycash539.coin.500", now - 2 * 86400000L, "GPA.2"));
        signIn(data);
        openMenu("設定");

        // More than seven days counts as one: only today's purchase.
        tap(find(screen(), "購買記錄"));
        idle(100);
        fields().get(0).setText("9");
        dialogs().get(0).dismiss();
        idle(500);
        assertTrue(shown() instanceof PurchaseRecordFragment);
        assertNotNull(find(screen(), "消費金額累計  30"));
        assertNull(find(screen(), "GPA.2"));
        main.getOnBackPressedDispatcher().onBackPressed();
        idle(600);

        tap(find(screen(), "購買記錄"));
        idle(100);
        fields().get(0).setText("3");
        dialogs().get(0).dismiss();
        idle(500);
        assertNotNull(find(screen(), "消費金額累計  120"));

        // The buyer's avatar leads to the buyer's own purchase history.
        idle(600);
        View row = (View) find(screen(), "GPA.1").getParent().getParent();
        ((ViewGroup) row).getChildAt(0).performClick();
        idle(100);
        tapInDialog("購買記錄");
        idle(500);
        assertTrue(shown() instanceof PurchaseUserHistoryFragment);
        assertNotNull(find(screen(), "阿明"));
        assertTrue(find(screen(), "VIP: 無").getText().toString().contains("藍鑽: 70"));
        assertNotNull(find(screen(), "500"));
    }

    private static Map<String, Object> record(String sku, long purchaseTime, String orderId) {
        Map<String, Object> record = new HashMap<>();
        record.put("uid", "u2");
        record.put("sku", sku);
        record.put("orderId", orderId);
        record.put("purchaseTime", purchaseTime);
        return record;
    }

    private CheckBox checkBox(String key) {
        ViewGroup row = (ViewGroup) find(screen(), key).getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof CheckBox) return (CheckBox) row.getChildAt(i);
        }
        throw new AssertionError("no check box in the row " + key);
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
