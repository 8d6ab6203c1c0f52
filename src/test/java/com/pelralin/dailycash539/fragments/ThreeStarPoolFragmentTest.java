/*
 * Exercises the three-star pool screen: a prediction of three to six numbers costs coins per group
 * of three, is closed while threeStarPool/draw is set, and writes an event under
 * event/threeStarPoolPredict. The pool's coins are shown to everyone but its hot numbers only to
 * VIP users, the winners list sorts three ways, and the personal record lists this period's
 * predictions above the old ones. setUp opens the screen through its menu entry already signed in,
 * and the tests read user1 paths, so the signed-in user is user1.
 */
package com.pelralin.dailycash539.fragments;

import static com.pelralin.dailycash539.activitys.AppScreen.find;
import static com.pelralin.dailycash539.activitys.AppScreen.idle;
import static com.pelralin.dailycash539.activitys.AppScreen.inDialog;
import static com.pelralin.dailycash539.activitys.AppScreen.map;
import static com.pelralin.dailycash539.activitys.AppScreen.pick;
import static com.pelralin.dailycash539.activitys.AppScreen.press;
import static com.pelralin.dailycash539.activitys.AppScreen.pressLastInDialog;
import static com.pelralin.dailycash539.activitys.AppScreen.read;
import static com.pelralin.dailycash539.activitys.AppScreen.screen;
import static com.pelralin.dailycash539.activitys.AppScreen.textViews;
import static com.pelralin.dailycash539.activitys.AppScreen.texts;
import static com.pelralin.dailycash539.activitys.AppScreen.toast;
import static com.pelralin.dailycash539.activitys.AppScreen.writeJson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.pelralin.dailycash539.activitys.AppScreen;
import com.pelralin.dailycash539.activitys.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class ThreeStarPoolFragmentTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // openSignedIn opens the screen by its menu label; every test starts on this screen.
        main = AppScreen.openSignedIn("三星池");
    }

    @Test
    public void predictingThreeStarsWritesTheEventAndTheAnswerListsIt() throws Exception {
        press(find(screen(main), PREDICT));
        pick("03", "11", "27", "30");
        // Four numbers give C(4,3) = 4 groups of three.
        assertNotNull(inDialog("4 個號碼連碰三星 4 組"));
        pressLastInDialog("確認選擇");
        // Each group costs 20 coins: 4 × 20 = 80.
        assertNotNull(inDialog("連碰三星 4 組\n需支付＿藍鑽80個"));
        pressLastInDialog("確定");
        Map<?, ?> event = (Map<?, ?>) read("event/threeStarPoolPredict/user1");
        assertEquals(map("{_03:false, _11:false, _27:false, _30:false}"), event.get("number"));
        // predictNumCount holds how many numbers were picked, 4, not the number of groups.
        assertEquals(4L, event.get("predictNumCount"));
        assertNotNull(event.get("key"));
        assertNotNull(event.get("timestamp"));
        assertEquals("預測成功|", toast());

        // The pool answer needs both the predict record and its entry in predictList before the
        // row shows up.
        writeJson("threeStarPool/predict/p1", "{uid:'user1', number:{_03:false, _11:false, _27:false, _30:false}}");
        writeJson("threeStarPool/predictList/p1", "1");
        String texts = String.join(" ", texts(screen(main)));
        // The row reads the predictor's user name followed by the numbers in ascending order.
        assertTrue(texts, texts.contains("me 03 11 27 30"));
    }

    @Test
    public void aPredictionIsOpenOutsideTheDrawForThreeToSixNumbersAndItsCoins() throws Exception {
        // While the draw flag is set, pressing predict only toasts and opens no dialog.
        writeJson("threeStarPool/draw", "true");
        press(find(screen(main), PREDICT));
        assertEquals("目前非可預測時間|", toast());
        assertTrue(AppScreen.dialogs().isEmpty());

        writeJson("threeStarPool/draw", "null");
        press(find(screen(main), PREDICT));
        pick("01", "02");
        pressLastInDialog("確認選擇");
        // Two numbers are refused; at least three are needed.
        assertEquals("請先選擇至少 3 個號碼|", toast());
        pick("03", "04", "05");
        // Five numbers give C(5,3) = 10 groups.
        assertNotNull(inDialog("5 個號碼連碰三星 10 組"));
        pick("06", "07");
        // 06 is accepted as the sixth number and 07 is refused, leaving six numbers and C(6,3) =
        // 20 groups.
        assertEquals("不能連碰超過 6 個號碼|", toast());
        assertNotNull(inDialog("6 個號碼連碰三星 20 組"));
        pressLastInDialog("確認選擇");
        // 20 groups × 20 coins = 400.
        assertNotNull(inDialog("需支付＿藍鑽400個"));
        pressLastInDialog("確定");
        assertNotNull(inDialog("您的藍鑽不足"));
        // The balance falls short of 400, so the refused payment writes no event.
        assertNull(read("event"));
    }

    @Test
    public void thePoolShowsItsCoinsAndItsHotNumbersToVipOnly() throws Exception {
        writeJson("threeStarPool/poolCoin", "4321");
        // The pool's coins are shown without any VIP check.
        assertNotNull(find(screen(main), "累積藍鑽\n＿ 4321 ＿"));
        writeJson("threeStarPool/hotNumber/numbers", "{_08:{count:9}, _15:{count:6}, _22:{count:12}, _30:{count:2}}");
        press(hotBall());
        // A non-VIP tap on a hidden hot number only asks for VIP.
        assertNotNull(inDialog("需要VIP權限"));
        pressLastInDialog("確定");

        // A deadline one day ahead together with the vip flag makes user1 a VIP.
        writeJson("userProfile/users/user1/vipDeadline", String.valueOf(System.currentTimeMillis() + 86400000L));
        writeJson("userProfile/users/user1/vip", "true");
        // Numbers chosen at least six times are shown: 22 (12), 08 (9) and 15 (6), while 30 (2) is
        // not.
        assertTrue(texts(screen(main)).containsAll(Arrays.asList("15", "08", "22")));
        // Fewer than three numbers chosen six times: none is shown.
        writeJson("threeStarPool/hotNumber/numbers/_15/count", "5");
        assertNull(find(screen(main), "08"));
    }

    @Test
    public void theWinnersSortByDateRewardAndWins() throws Exception {
        writeJson("userProfile/users", "{a:{userName:'amy'}, b:{userName:'bob'}, user1:{userName:'me', coin:100}}");
        // Winner b has two wins (w2 and w3), a has one win with the largest reward, and the
        // periods differ so each sort gives a distinct order.
        writeJson("threeStarPool/winner", "{w1:{uid:'a', period:1796000000000, winReward:900, number:'1+2+3'},"
                + " w2:{uid:'b', period:1797000000000, winReward:300, number:'4+5+6'},"
                + " w3:{uid:'b', period:1795000000000, winReward:100, number:'7+8+9'}}");
        press(find(screen(main), "中獎歷史"));
        idle(600);
        press(find(screen(main), "日期排序"));
        // By date, newest period first: w2 (300), w1 (900), w3 (100).
        assertEquals("300 900 100", rewards());
        press(find(screen(main), "獎勵排序"));
        // By reward, largest first: 900, 300, 100.
        assertEquals("900 300 100", rewards());
        press(find(screen(main), "次數排序"));
        // By wins, b's two wins (300 then 100) come before a's single 900.
        assertEquals("300 100 900", rewards());
    }

    @Test
    public void myRecordListsThisDrawsPredictionsAboveTheOldOnes() throws Exception {
        // This period decides which predict records count as this draw's.
        writeJson("threeStarPool/period", "1797000000000");
        writeJson("threeStarPool/predict/p2", "{uid:'user1', number:{_03:false, _11:false, _30:false}}");
        // p3 belongs to user2, so it must not appear in user1's record.
        writeJson("threeStarPool/predict/p3", "{uid:'user2', number:{_01:false, _02:false, _04:false}}");
        writeJson("threeStarPool/oldPredict/user1/o1", "{period:1796000000000, number:{_05:true, _06:false, _07:true}}");
        press(find(screen(main), "我的記錄"));
        idle(600);
        // The current prediction 03 11 30 is listed above the old one 05 06 07, each under its own
        // period label.
        assertEquals("[＿三星池個人記錄, me, 12-11, 03, 11, 30, 11-30, 05, 06, 07]", texts(screen(main)).toString());
    }

    /**
     * The label of the predict button, used to open the picker.
     */
    private static final String PREDICT = "預測三星";

    /** The first hot number ball, hidden behind a star. */
    private TextView hotBall() {
        // The first TextView whose text is the "＿" placeholder; null when there is none, and the
        // press then fails.
        for (TextView view : textViews(screen(main))) if (view.getText().toString().equals("＿")) return view;
        return null;
    }

    /** The rewards of the winners list, top down. */
    private String rewards() {
        // The long idle lets the list rebuild after a sort button is pressed.
        idle(1000);
        StringBuilder rewards = new StringBuilder();
        for (String text : texts(screen(main))) {
            // Each reward text is "贏得藍鑽 " plus the amount, so the second space-separated token is
            // the amount.
            if (text.startsWith("贏得藍鑽 ")) rewards.append(rewards.length() > 0 ? " " : "").append(text.split(" ")[1]);
        }
        return rewards.toString();
    }

}
