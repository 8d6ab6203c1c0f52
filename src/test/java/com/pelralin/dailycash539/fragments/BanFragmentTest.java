package com.pelralin.dailycash539.fragments;

import static com.pelralin.dailycash539.activitys.AppScreen.find;
import static com.pelralin.dailycash539.activitys.AppScreen.idle;
import static com.pelralin.dailycash539.activitys.AppScreen.inDialog;
import static com.pelralin.dailycash539.activitys.AppScreen.tap;
import static com.pelralin.dailycash539.activitys.AppScreen.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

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

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class BanFragmentTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppScreen.reset();
        // Signed in as LoginActivity leaves it: the profile connected, the parameters loaded.
        Map<String, Object> data = new HashMap<>();
        data.put("userProfile/createDate/user1", 1765900000000L);
        data.put("userProfile/users/user1/coin", 99L);
        data.put("parameter/price/unBanForum", 100L);
        data.put("forum/limit/ban/u2", "廣告洗版");
        data.put("forum/limit/ban/user1", "人身攻擊");
        FirebaseDatabase.getInstance().getReference().updateChildren(data);
        UserProfile.get().connectUserProfile("user1", result -> { });
        Parameter.get().connectData();
        idle(100);
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("LOGIN_FINISH", true))
                .setup().get();
        idle(100);
    }

    @Test
    public void aBannedUserPaysTheUnbanPriceToLiftTheirOwnBan() {
        openMenu(" 討論區 ");
        tap(find(screen(), "黑名單"));
        idle(500);
        assertTrue(shown() instanceof BanFragment);
        assertNotNull(find(screen(), "廣告洗版"));

        // The user's own ban is on top with the unban button; one coin short is refused.
        idle(600);
        tap(find(screen(), "解除"));
        idle(100);
        assertNotNull(inDialog("藍鑽100個"));
        idle(600);
        tapInDialog("確定");
        idle(100);
        assertNotNull(inDialog("您的藍鑽不足"));
        assertTrue(read("event/unBanEvent/user1").isEmpty());

        FirebaseDatabase.getInstance().getReference("userProfile/users/user1/coin").setValue(100L);
        AppScreen.dialogs().get(0).dismiss();
        idle(600);
        tap(find(screen(), "解除"));
        idle(600);
        tapInDialog("確定");
        idle(100);
        assertEquals("TYPE_BAN_FORUM", read("event/unBanEvent/user1").get("type"));

        // The backend lifts the ban.
        FirebaseDatabase.getInstance().getReference("forum/limit/ban/user1").removeValue();
        idle(100);
        assertEquals(null, find(screen(), "人身攻擊"));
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
