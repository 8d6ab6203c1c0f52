/*
 * Tests of the gift box. Gifts are written under userProfile/giftBox/user1 before the screen
 * opens. Tapping a gift's count writes one entry under event/getGiftEvent/user1, and the list
 * follows later removals from the box until it shows its empty text. The screen never removes a
 * gift itself; the test plays the backend by deleting the entry.
 */
package com.pelralin.dailycash539.fragments;

import static com.pelralin.dailycash539.activitys.AppScreen.find;
import static com.pelralin.dailycash539.activitys.AppScreen.frame;
import static com.pelralin.dailycash539.activitys.AppScreen.idle;
import static com.pelralin.dailycash539.activitys.AppScreen.openMenu;
import static com.pelralin.dailycash539.activitys.AppScreen.read;
import static com.pelralin.dailycash539.activitys.AppScreen.shown;
import static com.pelralin.dailycash539.activitys.AppScreen.signIn;
import static com.pelralin.dailycash539.activitys.AppScreen.startMain;
import static com.pelralin.dailycash539.activitys.AppScreen.tap;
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
public class GiftBoxFragmentTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppScreen.reset();
        signIn("user1", new HashMap<>());
        main = startMain();
    }

    @Test
    public void aGiftIsReceivedThroughTheGiftEventAndLeavesTheBox() {
        Map<String, Object> data = new HashMap<>();
        // g1 is a coin gift of 10 and g2 a vip gift of 3. The count is shown with a unit that
        // depends on the type: "10個" for coins and "3日" for vip.
        data.put("userProfile/giftBox/user1/g1", gift("開獎慶祝", "coin", 10L));
        data.put("userProfile/giftBox/user1/g2", gift("週末VIP", "vip", 3L));
        FirebaseDatabase.getInstance().getReference().updateChildren(data);
        openMenu(main, "禮物");
        assertTrue(shown(main) instanceof GiftBoxFragment);
        assertNotNull(find(frame(main), "開獎慶祝"));
        assertNotNull(find(frame(main), "3日"));

        // The count text "10個" is what gets tapped to claim g1.
        tap(find(frame(main), "10個"));
        idle(100);
        Map<?, ?> event = (Map<?, ?>) read("event/getGiftEvent/user1");
        // Only g1 is in the event, and its value is checked to be a Long only, not a particular
        // number.
        assertEquals(1, event.size());
        assertTrue(event.get("g1") instanceof Long);

        // The backend grants the gift and takes it out of the box.
        FirebaseDatabase.getInstance().getReference("userProfile/giftBox/user1/g1").removeValue();
        idle(100);
        // g1 disappears while g2 stays, so the screen tracks each removal from the box rather than
        // reloading once.
        assertNull(find(frame(main), "開獎慶祝"));
        assertNotNull(find(frame(main), "週末VIP"));

        FirebaseDatabase.getInstance().getReference("userProfile/giftBox/user1/g2").removeValue();
        idle(100);
        // Once the box is empty, "沒有禮物" takes the place of the list.
        assertNotNull(find(frame(main), "沒有禮物"));
    }

    /**
     * Builds one gift record. The message and deadline are the same for every gift; only the
     * title, type and count vary.
     */
    private static Map<String, Object> gift(String title, String type, long count) {
        Map<String, Object> gift = new HashMap<>();
        gift.put("title", title);
        gift.put("message", "感謝支持");
        gift.put("giftType", type);
        gift.put("giftCount", count);
        gift.put("deadline", 1766000000000L);
        return gift;
    }

}
