/*
 * Tests LiveActivity's chat room and its send dialog against data written to the database paths
 * the activity reads. One test checks that messages already listed and messages that arrive later
 * both appear as "name\ncontent", and that a blocked sender's messages stay hidden. The other
 * checks that an empty or overlong input writes no event. It also checks that a normal input
 * writes its text as the content of event/postChatRoomEvent/<uid>.
 */
package com.pelralin.dailycash539.activitys;

import static com.pelralin.dailycash539.activitys.AppScreen.dialog;
import static com.pelralin.dailycash539.activitys.AppScreen.pressInDialog;
import static com.pelralin.dailycash539.activitys.AppScreen.read;
import static com.pelralin.dailycash539.activitys.AppScreen.signIn;
import static com.pelralin.dailycash539.activitys.AppScreen.text;
import static com.pelralin.dailycash539.activitys.AppScreen.toast;
import static com.pelralin.dailycash539.activitys.AppScreen.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    @Before
    public void setUp() throws Exception {
        AppScreen.reset();
    }

    @Test
    public void chatRoomShowsTheMessagesThatAreThereAndThoseThatArriveButNotBlockedUsers() {
        // The block entry is written before the viewer signs in and before the activity starts, so
        // it already exists when the chat list is first shown.
        write("userProfile/blockList/viewer/spammer", true);
        signIn("viewer", new HashMap<>(Map.of("userName", "觀眾")));
        write("userProfile/users/talker/userName", "小張");
        write("userProfile/users/spammer/userName", "廣告王");
        // m0 comes from the blocked uid with the earliest timestamp; m1 is from a sender whose
        // userName is written above.
        write("chatRoom/chatList/m0", new HashMap<>(Map.of("uid", "spammer", "content", "加我好友", "timestamp", 0L)));
        write("chatRoom/chatList/m1", new HashMap<>(Map.of("uid", "talker", "content", "開獎囉", "timestamp", 1L)));
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class).setup().get();
        // Measure and layout at 1080x1920 lay out the chat rows, so their text can be read.
        activity.chatRoomView.measure(1080, 1920);
        activity.chatRoomView.layout(0, 0, 1080, 1920);
        // Each row shows the sender's userName from userProfile/users, a newline, then the message
        // content.
        assertTrue(text(activity.chatRoomView).contains("小張\n開獎囉"));

        // The backend moves a sent message into the list.
        write("chatRoom/chatList/m2", new HashMap<>(Map.of("uid", "talker", "content", "07 有中", "timestamp", 2L)));
        // Laid out again so the newly added row exists before the text is read.
        activity.chatRoomView.measure(1080, 1920);
        activity.chatRoomView.layout(0, 0, 1080, 1920);
        assertTrue(text(activity.chatRoomView).contains("小張\n07 有中"));
        // Hiding the blocked sender holds for messages already present as well as new ones.
        assertFalse(text(activity.chatRoomView).contains("加我好友"));
    }

    @Test
    public void sendWritesTheChatEventAndRefusesEmptyOrTooLongText() {
        signIn("chatUser", new HashMap<>(Map.of("userName", "阿明")));
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class).setup().get();

        // Tapping the view labelled "發言" opens the input dialog that later presses of "確定" act on.
        AppScreen.tap(AppScreen.find(activity.getWindow().getDecorView(), "發言"));
        AppScreen.idle(0);
        pressInDialog("確定");
        // Empty: the hint turns red and nothing is sent.
        assertTrue(((Spanned) activity.inputEditText.getHint()).getSpans(0, 1, ForegroundColorSpan.class).length > 0);
        assertNull(read("event/postChatRoomEvent/chatUser"));

        // Builds 201 '9' characters by replacing the NUL chars of a fresh array; the test expects
        // this length to be refused with "內容太長".
        activity.inputEditText.setText(new String(new char[201]).replace('\0', '9'));
        pressInDialog("確定");
        assertTrue(toast().contains("內容太長"));
        assertNull(read("event/postChatRoomEvent/chatUser"));

        activity.inputEditText.setText("今晚開 07 嗎");
        pressInDialog("確定");
        // The event holds the typed text unchanged under content.
        assertEquals("今晚開 07 嗎", ((Map) read("event/postChatRoomEvent/chatUser")).get("content"));
    }
}
