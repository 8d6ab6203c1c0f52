/*
 * Exercises the prediction screens of MainActivity under Robolectric using the AppScreen helpers,
 * which write database content with writeJson and read back what the app wrote with read. Most
 * tests share one pattern: act on the screen, assert the event record the app writes, then write
 * the backend's answer and assert the screen updates. setUp signs in user1 with 100 coins before
 * starting MainActivity, so each test begins from the same balance. The private helpers pull the
 * rank list's rows, the first card's number balls and the rank list's user names out of the
 * currently shown fragment.
 */
package com.pelralin.dailycash539.fragments;

import static com.pelralin.dailycash539.activitys.AppScreen.back;
import static com.pelralin.dailycash539.activitys.AppScreen.dialog;
import static com.pelralin.dailycash539.activitys.AppScreen.find;
import static com.pelralin.dailycash539.activitys.AppScreen.idle;
import static com.pelralin.dailycash539.activitys.AppScreen.inDialog;
import static com.pelralin.dailycash539.activitys.AppScreen.map;
import static com.pelralin.dailycash539.activitys.AppScreen.pick;
import static com.pelralin.dailycash539.activitys.AppScreen.press;
import static com.pelralin.dailycash539.activitys.AppScreen.pressLastInDialog;
import static com.pelralin.dailycash539.activitys.AppScreen.read;
import static com.pelralin.dailycash539.activitys.AppScreen.screen;
import static com.pelralin.dailycash539.activitys.AppScreen.shown;
import static com.pelralin.dailycash539.activitys.AppScreen.signIn;
import static com.pelralin.dailycash539.activitys.AppScreen.startMain;
import static com.pelralin.dailycash539.activitys.AppScreen.texts;
import static com.pelralin.dailycash539.activitys.AppScreen.toast;
import static com.pelralin.dailycash539.activitys.AppScreen.writeJson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.activitys.AppScreen;
import com.pelralin.dailycash539.activitys.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The fixed qualifiers pin the screen width, height and density the layouts are measured with, so
 * that row counts and visible texts match the assertions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class PredictFragmentTest {
    /**
     * Set in setUp and used by every test and helper; list() and balls() read the fragment this
     * activity currently shows.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppScreen.reset();
        // A balance of 100 covers the 10-coin unlock and the 20-coin investment that later tests
        // pay for.
        signIn("user1", map("{userName:'me', coin:100}"));
        main = startMain();
    }

    @Test
    public void predictingTheNextDrawWritesTheEventAndTheAnswerShowsOnMyPage() throws Exception {
        // The numbers are picked as 03, 25, 17, yet the event map asserted below lists them as
        // _03, _17, _25; each key is an underscore plus the two-digit number, with false as its
        // value.
        press(find(screen(main), "預測下期"));
        pick("03", "25", "17");
        assertNotNull(inDialog("藍鑽回饋 10 個"));
        // Predicting takes two confirmations, 確認 on the picker and then 確定 on the follow-up
        // dialog, before anything is written.
        pressLastInDialog("確認");
        pressLastInDialog("確定");
        // idle lets the delayed write finish before the event path is read.
        idle(600);
        assertEquals(map("{_03:false, _17:false, _25:false}"), read("event/userPredictEvent/user1/number"));
        assertNotNull(read("event/userPredictEvent/user1/timestamp"));
        // The shown fragment's tag is the uid plus "_PredictFragment", so this checks that user1's
        // own prediction page is open.
        assertEquals("user1_PredictFragment", shown(main).getTag());

        // The backend records the prediction: my page shows it and the menu offers "my prediction".
        writeJson("predict/userPredict/user1/" + PERIOD, "{number:{_03:false, _17:false, _25:false}}");
        // The number 17 only appears once the backend record exists under
        // predict/userPredict/user1/PERIOD.
        assertNotNull(find(screen(main), "17"));
        // Going back returns to the list, whose menu now offers "我的預測" because a prediction for
        // PERIOD exists.
        back(main);
        assertNotNull(find(screen(main), "我的預測"));
    }

    @Test
    public void aPredictionTakesOneToFiveNumbers() throws Exception {
        press(find(screen(main), "預測下期"));
        // Confirming with nothing picked only toasts; the follow-up 確定 dialog must not open.
        pressLastInDialog("確認");
        assertEquals("尚未選擇號碼|", toast());
        assertNull(inDialog("確定"));
        // Of six picks the first five are kept and the sixth is refused with a toast, so the event
        // below holds only _01 to _05.
        pick("01", "02", "03", "04", "05", "06");
        assertEquals("不能選超過 5 個號碼|", toast());
        pressLastInDialog("確認");
        pressLastInDialog("確定");
        idle(600);
        assertEquals(map("{_01:false, _02:false, _03:false, _04:false, _05:false}"),
                read("event/userPredictEvent/user1/number"));
    }

    @Test
    public void unlockingAnotherUsersNumbersWritesTheEventAndShowsThemOnTheAnswer() throws Exception {
        // Sets up user2 ("ace") as the only ranked user, with a locked prediction of 05 and 09 for
        // PERIOD.
        rankedUserWithPrediction();
        press(find(screen(main), "解鎖號碼"));
        assertNotNull(inDialog("需支付＿藍鑽10個"));
        pressLastInDialog("確定");
        idle(600);
        assertEquals("user2", read("event/predictSubscribeEvent/user1/targetUid"));
        // Writing the unlock event alone does not reveal the numbers; 09 stays hidden until the
        // subscription record below exists.
        assertNull(find(screen(main), "09"));

        // The subscription path is keyed by the target user first and the subscriber second, then
        // by period.
        writeJson("predict/subscribe/user2/user1/" + PERIOD, "true");
        assertNotNull(find(screen(main), "09"));
    }

    @Test
    public void investingInAnotherUserWritesTheEventAndTheAnswerMarksIt() throws Exception {
        rankedUserWithPrediction();
        press(find(screen(main), "投資分紅"));
        // The prompt counts the target's predicted numbers; here two numbers give a cost of 20
        // coins.
        assertNotNull(inDialog("該用戶預測 2 個號碼\n投資需花費＿藍鑽20個"));
        pressLastInDialog("確定");
        idle(600);
        assertEquals("user2", read("event/investEvent/user1/targetUid"));

        // Like the subscription, the invest list is keyed target, then investor, then period, and
        // only this record makes the card show "已投资".
        writeJson("predict/invest/investList/user2/user1/" + PERIOD, "true");
        assertNotNull(find(screen(main), "已投資"));
    }

    @Test
    public void unlockAndInvestAskForCoinsWhenTheBalanceIsShort() throws Exception {
        rankedUserWithPrediction();
        // 19 coins is one short of the 20-coin investment for a two-number prediction.
        writeJson("userProfile/users/user1/coin", "19");
        press(find(screen(main), "投資分紅"));
        pressLastInDialog("確定");
        idle(100);
        assertNotNull(inDialog("您的藍鑽不足"));
        pressLastInDialog("確定");
        // 9 coins is one short of the 10-coin unlock, so the second attempt is refused as well.
        writeJson("userProfile/users/user1/coin", "9");
        idle(600);
        press(find(screen(main), "解鎖號碼"));
        pressLastInDialog("確定");
        idle(100);
        assertNotNull(inDialog("您的藍鑽不足"));
        // Neither refused attempt may leave an event behind, so the whole event tree is still
        // empty.
        assertNull(read("event"));
    }

    @Test
    public void hotNumbersNeedFivePredictorsAndUnlockForCoins() throws Exception {
        press(find(screen(main), "熱門選號"));
        // With no hot-number data the screen only shows the "too little data" notice.
        assertNotNull(inDialog("目前預測的資料太少\n等一下再來看看吧！"));

        // Five distinct predictors, u1 to u5, appear across the numbers; the counts are 1, 4, 9,
        // 2, 3 and 7.
        writeJson("predict/hotNumber/numbers", "{_01:{count:1, users:{u1:1}}, _05:{count:4, users:{u1:1, u2:1}},"
                + " _09:{count:9, users:{u3:1}}, _12:{count:2, users:{u4:1}}, _21:{count:3, users:{u5:1}},"
                + " _30:{count:7, users:{u2:1}}}");
        assertNotNull(inDialog("對這些號碼有興趣的用戶"));
        pressLastInDialog("藍鑽單期解鎖");
        assertNotNull(inDialog("需支付＿藍鑽 10 個"));
        pressLastInDialog("確定");
        idle(600);
        assertNotNull(read("event/hotNumberSubscribeEvent/user1"));
        assertEquals("解鎖成功|", toast());

        // Unlocked: the five most predicted numbers, most predicted first.
        writeJson("predict/subscribeHotNumber/user1", "1");
        // All dialog texts are joined with spaces so the five balls can be matched as one ordered
        // substring.
        String texts = String.join(" ", texts(dialog()));
        assertTrue(texts, texts.contains("09 30 05 21 12"));
    }

    @Test
    public void searchingAUserByNameOpensTheirPredictions() throws Exception {
        // userNameList maps a display name to its uid; the search resolves "ace" through it to
        // user2.
        writeJson("userProfile/users/user2", "{userName:'ace'}");
        writeJson("userNameList", "{ace:'user2'}");
        press(find(screen(main), "搜索用戶"));
        AppScreen.fields().get(0).setText("nobody");
        pressLastInDialog("搜索");
        idle(100);
        // A name missing from userNameList only toasts "沒有結果" and keeps the current page.
        assertEquals("沒有結果|", toast());

        press(find(screen(main), "搜索用戶"));
        AppScreen.fields().get(0).setText("ace");
        pressLastInDialog("搜索");
        idle(600);
        // A hit opens the found user's page, tagged with that uid, and shows their name.
        assertEquals("user2_PredictFragment", shown(main).getTag());
        assertNotNull(find(screen(main), "ace"));
    }

    @Test
    public void lastWeeksRankShowsTheRankedUsers() throws Exception {
        writeJson("userProfile/users/user2", "{userName:'ace'}");
        press(find(screen(main), "上週排名"));
        idle(600);
        assertTrue(shown(main) instanceof WeekRankFragment);
        // Before any rank data is written, the weekly rank page shows only its rules text.
        assertNotNull(find(screen(main), "每週預測期數需達3期才有機會列入排行榜\n結算時間為每週六晚上開獎後"));

        // The score 87.2 is displayed as 88 on the next assertions, and the reward coins are shown
        // as written.
        writeJson("predict/weekRank/rank", "[{uid:'user2', rank:1, rewardCoin:300, evaluationScore:87.2}]");
        assertNotNull(find(screen(main), "第1名　　"));
        assertNotNull(find(screen(main), "ace"));
        assertNotNull(find(screen(main), "上週評價  88 ＿"));
        assertNotNull(find(screen(main), "獎勵藍鑽 300 ＿"));
    }

    @Test
    public void theRankTabsSortByScoreAndByANextPrediction() throws Exception {
        // The profiles name the ranked users a, b and c, so names() can read the list order from
        // the screen.
        writeJson("userProfile/users", "{a:{userName:'amy'}, b:{userName:'bob'}, c:{userName:'cat'}, user1:{userName:'me', coin:100}}");
        writeJson("predict/userScore", "{a:{evaluationScore:10, winRate:0.1, accuracy:0.1},"
                + " b:{evaluationScore:90, winRate:0.1, accuracy:0.1}, c:{evaluationScore:50, winRate:0.1, accuracy:0.1}}");
        writeJson("predict/userPredict/a/" + PERIOD, "{number:{_05:false}}");
        writeJson("predict/rank", "['a', 'b', 'c']");
        press(find(screen(main), "總分排名"));
        // The total-score tab orders by evaluationScore descending: b with 90, c with 50, a with
        // 10.
        assertEquals("bob cat amy", names());
        // Under this tab a comes first; it is the only ranked user with a prediction written for
        // PERIOD.
        press(find(screen(main), "高手推薦"));
        assertEquals("amy bob cat", names());
    }

    @Test
    public void theUserMenuOfACardFollowsAndOpensThatUser() throws Exception {
        rankedUserWithPrediction();
        // Tapping a card's user name opens that user's menu.
        press(find(screen(main), "ace"));
        pressLastInDialog("追蹤用戶");
        idle(100);
        // Following writes userProfile/follow/user1/user2, and unfollowing removes the same path.
        assertNotNull(read("userProfile/follow/user1/user2"));
        assertEquals("追蹤成功|", toast());
        pressLastInDialog("取消追蹤");
        idle(100);
        assertNull(read("userProfile/follow/user1/user2"));
        // The menu's third entry opens user2's own prediction page.
        pressLastInDialog("預測資料");
        idle(600);
        assertEquals("user2_PredictFragment", shown(main).getTag());
    }

    @Test
    public void theRankListLoadsTwentyFiveAtATimeWithAdsBetweenForNonVip() throws Exception {
        StringBuilder rank = new StringBuilder("[");
        // Builds a JSON array of 30 uids, u0 to u29, for the rank list.
        for (int i = 0; i < 30; i++) rank.append(i > 0 ? ", " : "").append("'u").append(i).append("'");
        writeJson("predict/rank", rank + "]");
        idle(1000);
        // 25 predictions, an ad after the 9th and after 11 more.
        assertEquals("000000000100000000000100000", rows());
        // Scrolling to the last row makes the list load its next page.
        list().smoothScrollToPosition(26);
        // Repeated short idles let the smooth scroll and the page load settle.
        for (int i = 0; i < 30; i++) idle(100);
        // After loading, 30 predictions plus the same 2 ads give 32 rows; only 10 predictions
        // follow the second ad, fewer than the 11 that come before an ad, so no third ad appears.
        assertEquals("00000000010000000000010000000000", rows());

        // A VIP deadline one day ahead together with the vip flag removes every ad row, leaving 30
        // prediction rows.
        writeJson("userProfile/users/user1/vipDeadline", String.valueOf(System.currentTimeMillis() + 86400000L));
        writeJson("userProfile/users/user1/vip", "true");
        assertEquals("000000000000000000000000000000", rows());
    }

    /** The rank list's rows, 0 for a prediction and 1 for an ad. */
    private String rows() {
        RecyclerView.Adapter<?> adapter = list().getAdapter();
        StringBuilder rows = new StringBuilder();
        // Each row's view type is appended as one digit, so the string is only readable while view
        // types stay single-digit.
        for (int i = 0; i < adapter.getItemCount(); i++) rows.append(adapter.getItemViewType(i));
        return rows.toString();
    }

    private RecyclerView list() {
        // Assumes the RecyclerView is the first child of the shown fragment's root view; the casts
        // fail if that layout changes.
        return (RecyclerView) ((ViewGroup) shown(main).getView()).getChildAt(0);
    }

    @Test
    public void aCardShowsThreePredictionsUntilItIsExpanded() throws Exception {
        // Five predictions of user2, keyed by period; the larger the key, the newer the
        // prediction, and the numbers 01 to 05 follow that order.
        writeJson("predict/userPredict/user2", "{'1796000000000':{number:{_01:true}, winScore:1, winCount:1},"
                + " '1796100000000':{number:{_02:false}, winScore:0, winCount:0}, '1796200000000':{number:{_03:true}, winScore:1, winCount:1},"
                + " '1796300000000':{number:{_04:false}, winScore:0, winCount:0}, '1796400000000':{number:{_05:false}, winScore:0, winCount:0}}");
        // user3 is ranked as well, but balls() reads only the first card, which is user2's.
        writeJson("predict/rank", "['user2', 'user3']");
        idle(600);
        // Collapsed, the card shows the three newest predictions, 05 04 03.
        assertEquals("05 04 03", balls());
        press(find(screen(main), "更多"));
        assertEquals("05 04 03 02 01", balls());
        press(find(screen(main), "收合"));
        assertEquals("05 04 03", balls());
    }

    /** The numbers shown on the first card, newest first. */
    private String balls() {
        // The idle lets the adapter rebind after the preceding tap or write before the card is
        // read.
        idle(600);
        View card = list().getChildAt(0);
        StringBuilder balls = new StringBuilder();
        // Any text of exactly two digits counts as a ball, so other two-digit labels on the card
        // would also end up in the string.
        for (String text : texts(card)) if (text.matches("\\d\\d")) balls.append(balls.length() > 0 ? " " : "").append(text);
        return balls.toString();
    }

    /**
     * The period key that next-draw records are written under in these tests; the screen shows
     * records under it as the prediction for the next draw.
     */
    private static final String PERIOD = "1797000000000";

    /** A ranked user whose prediction for the next draw is locked to me. */
    private void rankedUserWithPrediction() throws Exception {
        writeJson("userProfile/users/user2", "{userName:'ace'}");
        writeJson("predict/userPredict/user2/" + PERIOD, "{number:{_05:false, _09:false}}");
        writeJson("predict/rank", "['user2']");
        // The idle lets the rank list load user2's card before the test taps it.
        idle(600);
    }

    /** The user names of the rank list, top down. */
    private String names() {
        List<String> names = new ArrayList<>();
        // Only the three test names are kept, so other texts on screen don't disturb the order
        // read top down.
        for (String text : texts(screen(main))) if (text.matches("amy|bob|cat")) names.add(text);
        return String.join(" ", names);
    }
}
