package com.pelralin.dailycash539.fragments;

import static com.pelralin.dailycash539.activitys.AppScreen.find;
import static com.pelralin.dailycash539.activitys.AppScreen.inDialog;
import static com.pelralin.dailycash539.fragments.SignedInScreen.dialog;
import static com.pelralin.dailycash539.fragments.SignedInScreen.get;
import static com.pelralin.dailycash539.fragments.SignedInScreen.openMenu;
import static com.pelralin.dailycash539.fragments.SignedInScreen.pick;
import static com.pelralin.dailycash539.fragments.SignedInScreen.press;
import static com.pelralin.dailycash539.fragments.SignedInScreen.set;
import static com.pelralin.dailycash539.fragments.SignedInScreen.start;
import static com.pelralin.dailycash539.fragments.SignedInScreen.texts;
import static com.pelralin.dailycash539.fragments.SignedInScreen.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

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
        AppScreen.reset();
        main = start("{userName:'me', coin:100}");
        openMenu(main, "養牌牧場");
    }

    @Test
    public void raisingAPairWritesTheEventAndTheAnswerShowsIt() throws Exception {
        press(find(screen(), "養牌"));
        pick("21", "03");
        press("養牌");
        assertEquals("[＿ 選定養牌, 確定養牌號碼, 03, 21, 取消, 確定]", texts(dialog()).toString());
        press("確定");
        assertEquals("03+21", get("event/raisePastureEvent/raiseNumber/user1/number"));
        assertNotNull(get("event/raisePastureEvent/raiseNumber/user1/timestamp"));

        set("raisePasture/raiseData/user1", "{number:'03+21', period:2, reward:5}");
        assertTrue(texts(screen()).containsAll(Arrays.asList("03", "21", "個人養牌累積:   2 期")));
    }

    @Test
    public void raisingIsClosedDuringTheDrawAndTakesANewPairOfTwo() throws Exception {
        set("raisePasture/draw", "true");
        press(find(screen(), "養牌"));
        assertEquals("目前非可養牌時間", toast());
        assertTrue(AppScreen.dialogs().isEmpty());

        set("raisePasture/draw", "null");
        set("raisePasture/raiseData/user1", "{number:'03+21', period:2, reward:5}");
        press(find(screen(), "養牌"));
        assertNotNull(inDialog("將失去累積的期數與獎勵\n確定要重新養牌嗎？"));
        press("確定");
        pick("03");
        press("養牌");
        assertEquals("請選擇2個號碼", toast());
        pick("21", "30");
        assertEquals("不能選超過 2 個號碼", toast());
        press("養牌");
        assertEquals("與您目前養的號碼相同", toast());
        assertNull(get("event"));
    }

    @Test
    public void theTopRowsUnlockAfterAnAdAndThenListTheirRaisers() throws Exception {
        set("userProfile/users/user2/userName", "'ace'");
        set("raisePasture/raiseUsers/05+07", "{user2:1}");
        set("raisePasture/raiseNumberList", "{'03+21':{count:3, longestPeriod:12}, '05+07':{count:1, longestPeriod:30}}");
        // The longest raised pair comes first, its numbers hidden.
        press(find(screen(), "養這組號碼的用戶:  ?? 人"));
        press("解鎖");
        assertNotNull(get("event/raisePastureEvent/subscribeNumber/user1/05+07/timestamp"));

        set("raisePasture/subscribeNumber/user1/05+07", "1");
        assertEquals("[05, 07, 目前養牌最久累積:  30 期, 養這組號碼的用戶:   1 人]", texts(screen()).subList(0, 4).toString());
        press(find(screen(), "養這組號碼的用戶:   1 人"));
        assertEquals("[養這組號碼的用戶, 05, 07, ace]", texts(dialog()).toString());
    }

    private View screen() {
        return SignedInScreen.screen(main);
    }
}
