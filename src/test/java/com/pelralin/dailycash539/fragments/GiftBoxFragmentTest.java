package com.pelralin.dailycash539.fragments;

import static com.pelralin.dailycash539.activitys.AppScreen.find;
import static com.pelralin.dailycash539.activitys.AppScreen.idle;
import static com.pelralin.dailycash539.activitys.AppScreen.tap;
import static com.pelralin.dailycash539.activitys.AppScreen.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
public class GiftBoxFragmentTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppScreen.reset();
        UserProfile.get().setUid("user1");
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("LOGIN_FINISH", true))
                .setup().get();
        idle(100);
    }

    @Test
    public void aGiftIsReceivedThroughTheGiftEventAndLeavesTheBox() {
        Map<String, Object> data = new HashMap<>();
        data.put("userProfile/giftBox/user1/g1", gift("開獎慶祝", "coin", 10L));
        data.put("userProfile/giftBox/user1/g2", gift("週末VIP", "vip", 3L));
        FirebaseDatabase.getInstance().getReference().updateChildren(data);
        openMenu("禮物");
        assertTrue(shown() instanceof GiftBoxFragment);
        assertNotNull(find(screen(), "開獎慶祝"));
        assertNotNull(find(screen(), "3日"));

        tap(find(screen(), "10個"));
        idle(100);
        Map<String, Object> event = read("event/getGiftEvent/user1");
        assertEquals(1, event.size());
        assertTrue(event.get("g1") instanceof Long);

        // The backend grants the gift and takes it out of the box.
        FirebaseDatabase.getInstance().getReference("userProfile/giftBox/user1/g1").removeValue();
        idle(100);
        assertNull(find(screen(), "開獎慶祝"));
        assertNotNull(find(screen(), "週末VIP"));

        FirebaseDatabase.getInstance().getReference("userProfile/giftBox/user1/g2").removeValue();
        idle(100);
        assertNotNull(find(screen(), "沒有禮物"));
    }

    private static Map<String, Object> gift(String title, String type, long count) {
        Map<String, Object> gift = new HashMap<>();
        gift.put("title", title);
        gift.put("message", "感謝支持");
        gift.put("giftType", type);
        gift.put("giftCount", count);
        gift.put("deadline", 1766000000000L);
        return gift;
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
