/*
 * Exercises the raise-pasture screen: raising a pair of two numbers writes an event under
 * event/raisePastureEvent/raiseNumber, raising is closed while raisePasture/draw is set, and a new
 * pair must have exactly two numbers and differ from the current one. A row of raiseNumberList
 * keeps its count hidden until a subscribe event and the subscribeNumber answer unlock it and list
 * the pair's raisers. setUp opens the screen through its menu entry already signed in, and the
 * tests read user1 paths, so the signed-in user is user1.
 */
package com.pelralin.dailycash539.fragments;

import static com.pelralin.dailycash539.activitys.AppScreen.dialog;
import static com.pelralin.dailycash539.activitys.AppScreen.find;
import static com.pelralin.dailycash539.activitys.AppScreen.inDialog;
import static com.pelralin.dailycash539.activitys.AppScreen.pick;
import static com.pelralin.dailycash539.activitys.AppScreen.press;
import static com.pelralin.dailycash539.activitys.AppScreen.pressLastInDialog;
import static com.pelralin.dailycash539.activitys.AppScreen.read;
import static com.pelralin.dailycash539.activitys.AppScreen.screen;
import static com.pelralin.dailycash539.activitys.AppScreen.texts;
import static com.pelralin.dailycash539.activitys.AppScreen.toast;
import static com.pelralin.dailycash539.activitys.AppScreen.writeJson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelralin.dailycash539.activitys.AppScreen;
import com.pelralin.dailycash539.activitys.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class RaisePastureFragmentTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // openSignedIn opens the screen by its menu label; every test starts on this screen.
        main = AppScreen.openSignedIn("養牌牧場");
    }

    @Test
    public void raisingAPairWritesTheEventAndTheAnswerShowsIt() throws Exception {
        press(find(screen(main), "養牌"));
        // The numbers are picked as 21, 03, but both the dialog and the event list them ascending
        // as 03 and 21, joined with "+".
        pick("21", "03");
        pressLastInDialog("養牌");
        assertEquals("[＿ 選定養牌, 確定養牌號碼, 03, 21, 取消, 確定]", texts(dialog()).toString());
        pressLastInDialog("確定");
        assertEquals("03+21", read("event/raisePastureEvent/raiseNumber/user1/number"));
        assertNotNull(read("event/raisePastureEvent/raiseNumber/user1/timestamp"));

        // The answer's period of 2 is what shows as "個人養牌累積: 2 期".
        writeJson("raisePasture/raiseData/user1", "{number:'03+21', period:2, reward:5}");
        assertTrue(texts(screen(main)).containsAll(Arrays.asList("03", "21", "個人養牌累積:   2 期")));
    }

    @Test
    public void raisingIsClosedDuringTheDrawAndTakesANewPairOfTwo() throws Exception {
        // While the draw flag is set, pressing 養牌 only toasts and opens no dialog.
        writeJson("raisePasture/draw", "true");
        press(find(screen(main), "養牌"));
        assertEquals("目前非可養牌時間|", toast());
        assertTrue(AppScreen.dialogs().isEmpty());

        // Writing null removes the draw flag so that raising opens again.
        writeJson("raisePasture/draw", "null");
        writeJson("raisePasture/raiseData/user1", "{number:'03+21', period:2, reward:5}");
        press(find(screen(main), "養牌"));
        // A user who already raises a pair is warned first that the accumulated periods and reward
        // will be lost.
        assertNotNull(inDialog("將失去累積的期數與獎勵\n確定要重新養牌嗎？"));
        pressLastInDialog("確定");
        pick("03");
        pressLastInDialog("養牌");
        // One number is refused; raising needs exactly two.
        assertEquals("請選擇2個號碼|", toast());
        // 21 is accepted as the second number and 30 is refused as a third, leaving 03 and 21.
        pick("21", "30");
        assertEquals("不能選超過 2 個號碼|", toast());
        pressLastInDialog("養牌");
        // 03+21 matches the pair written in raiseData, so it is refused and, as the next line
        // checks, no event is written.
        assertEquals("與您目前養的號碼相同|", toast());
        assertNull(read("event"));
    }

    @Test
    public void theTopRowsUnlockAfterAnAdAndThenListTheirRaisers() throws Exception {
        writeJson("userProfile/users/user2/userName", "'ace'");
        writeJson("raisePasture/raiseUsers/05+07", "{user2:1}");
        // 05+07 has fewer raisers (1) but the longer period (30 against 12), so it is the first
        // row.
        writeJson("raisePasture/raiseNumberList", "{'03+21':{count:3, longestPeriod:12}, '05+07':{count:1, longestPeriod:30}}");
        // The longest raised pair comes first, its numbers hidden.
        press(find(screen(main), "養這組號碼的用戶:  ?? 人"));
        pressLastInDialog("解鎖");
        // Unlocking writes a timestamp under the subscriber and then the pair key.
        assertNotNull(read("event/raisePastureEvent/subscribeNumber/user1/05+07/timestamp"));

        writeJson("raisePasture/subscribeNumber/user1/05+07", "1");
        // Once the subscription is answered, the first row shows its numbers, its longest period
        // and the real raiser count.
        assertEquals("[05, 07, 目前養牌最久累積:  30 期, 養這組號碼的用戶:   1 人]", texts(screen(main)).subList(0, 4).toString());
        press(find(screen(main), "養這組號碼的用戶:   1 人"));
        // The raiser list comes from raisePasture/raiseUsers/05+07, with each uid shown by its
        // userName.
        assertEquals("[養這組號碼的用戶, 05, 07, ace]", texts(dialog()).toString());
    }

}
