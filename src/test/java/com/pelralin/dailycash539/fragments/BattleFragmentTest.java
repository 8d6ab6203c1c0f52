/*
 * Drives the PK screen through the main activity and the database, checking what it writes and
 * what it lists. setUp clears the saved picks, signs in user1 as "me" with 100 coins and opens the
 * screen. Tests press buttons and pick numbers in dialogs, then compare the event written under
 * event/battleEvent. battle and writeJson play the backend by writing battle/list and battle/keys
 * entries, which the screen then shows. names and texts read the visible list top down.
 */
package com.pelralin.dailycash539.fragments;

import static com.pelralin.dailycash539.activitys.AppScreen.back;
import static com.pelralin.dailycash539.activitys.AppScreen.find;
import static com.pelralin.dailycash539.activitys.AppScreen.idle;
import static com.pelralin.dailycash539.activitys.AppScreen.inDialog;
import static com.pelralin.dailycash539.activitys.AppScreen.map;
import static com.pelralin.dailycash539.activitys.AppScreen.openMenu;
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

import com.pelralin.dailycash539.activitys.AppScreen;
import com.pelralin.dailycash539.activitys.MainActivity;
import com.pelralin.dailycash539.eventHandlers.BattleHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class BattleFragmentTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppScreen.reset();
        // Picks carry over between dialogs (see thePicksStayForTheNextPK), so they are cleared to
        // keep one test's numbers out of the next.
        BattleHandler.clearSaveData();
        // 100 coins pays for one level1 join of 100 but not for three rounds at that stake.
        signIn("user1", map("{userName:'me', coin:100}"));
        main = startMain();
        openMenu(main, "PK場");
    }

    @Test
    public void startingAPKWritesTheEventAndTheAnswerListsIt() throws Exception {
        // 2000 coins covers three rounds at the higher stake.
        writeJson("userProfile/users/user1/coin", "2000");
        press(find(screen(main), "發起PK"));
        // ＿900 picks the stake written as level2.
        pressLastInDialog("＿900");
        pick("01", "02", "03", "04", "05");
        pressLastInDialog("發起PK");
        pressLastInDialog("3次");
        // Worked cost: three rounds at level2 cost 1500, or 500 each, and a win pays 2700, or 900
        // each.
        assertNotNull(inDialog("需支付＿藍鑽1500個\nPK勝利獎勵＿藍鑽2700個"));
        pressLastInDialog("確定");
        Map<?, ?> event = (Map<?, ?>) read("event/battleEvent/create/user1");
        assertEquals("level2", event.get("stakes"));
        assertEquals(3L, event.get("battleTimes"));
        // Numbers are stored as keys from _01 to _05, each with the value false.
        assertEquals(map("{_01:false, _02:false, _03:false, _04:false, _05:false}"), event.get("number"));
        assertNotNull(event.get("key"));
        assertNotNull(event.get("timestamp"));

        // The backend opens my challenge: it is listed, and I cannot join it myself.
        battle("b1", "user1", "{_01:false, _02:false, _03:false, _04:false, _05:false}");
        // The first seven texts are the owner's name, the five numbers and the level1 stake label
        // ＿180＿.
        assertEquals("[me, 01, 02, 03, 04, 05, ＿180＿]", texts(screen(main)).subList(0, 7).toString());
        // A user's own challenge has no join button.
        assertNull(find(screen(main), "加入PK"));
    }

    @Test
    public void aPKTakesAStakeFiveNumbersAndTheCoinsForEveryRound() throws Exception {
        press(find(screen(main), "發起PK"));
        pick("01", "02", "03", "04");
        pressLastInDialog("發起PK");
        assertEquals("至少要選擇5個號碼|", toast());
        pick("05", "06");
        // Four numbers are refused when the PK is sent. A sixth pick is refused at once, so 05 is
        // kept and 06 is dropped; the next refusal is the missing stake.
        assertEquals("不能選超過 5 個號碼|", toast());
        pressLastInDialog("發起PK");
        assertEquals("請選擇PK等級|", toast());
        pressLastInDialog("＿180");
        pressLastInDialog("發起PK");
        pressLastInDialog("3次");
        pressLastInDialog("確定");
        // Three rounds at ＿180 cost 3 × 100 = 300, more than the 100 held, so nothing at all is
        // written under event.
        assertNotNull(inDialog("您的藍鑽不足"));
        assertNull(read("event"));
    }

    @Test
    public void thePicksStayForTheNextPK() throws Exception {
        press(find(screen(main), "發起PK"));
        pick("01", "02", "03");
        // Cancelling keeps 01 to 03, so adding 04 and 05 on the next open makes the five that are
        // written.
        pressLastInDialog("取消");
        press(find(screen(main), "發起PK"));
        pressLastInDialog("＿180");
        pick("04", "05");
        pressLastInDialog("發起PK");
        pressLastInDialog("確定");
        assertEquals(map("{_01:false, _02:false, _03:false, _04:false, _05:false}"),
                read("event/battleEvent/create/user1/number"));
    }

    @Test
    public void joiningAPKSharesAtMostTwoNumbersAndWritesTheEvent() throws Exception {
        writeJson("userProfile/users/user2/userName", "'ace'");
        battle("b1", "user2", "{_01:false, _02:false, _03:false, _04:false, _05:false}");
        press(find(screen(main), "加入PK"));
        // b1 holds 01 to 05, so picking 01, 02 and 03 shares three numbers and the join is
        // refused.
        pick("01", "02", "03", "10", "11");
        pressLastInDialog("加入PK");
        assertEquals("相同的號碼不能超過2個|", toast());
        // Picking 03 again removes it and 12 is added, leaving 01 and 02 as the only shared
        // numbers.
        pick("03", "12");
        pressLastInDialog("加入PK");
        // The join uses the challenge's level1 stake: pay 100, win 180.
        assertNotNull(inDialog("需支付＿藍鑽100個\nPK勝利獎勵＿藍鑽180個"));
        pressLastInDialog("確定");
        Map<?, ?> event = (Map<?, ?>) read("event/battleEvent/join/b1");
        // The join event sits under the challenge key and names the joining user.
        assertEquals("user1", event.get("uid"));
        assertEquals("level1", event.get("stakes"));
        assertEquals(map("{_01:false, _02:false, _10:false, _11:false, _12:false}"), event.get("number"));

        writeJson("battle/list/b1/user1", "{uid:'user1', number:{_01:false, _02:false, _10:false, _11:false, _12:false}}");
        writeJson("battle/list/b1/match", "true");
        writeJson("battle/keys/b1/user1", "1");
        // Once the backend seats user1 and marks the match, the join button goes and the user's
        // own name is shown.
        assertNull(find(screen(main), "加入PK"));
        assertNotNull(find(screen(main), "me"));
    }

    @Test
    public void joiningAPKWhoseStakeIsNoLongerOfferedAsksForAStake() throws Exception {
        // The stake 'retired' matches none offered, so joining still asks the user to choose a
        // stake.
        writeJson("battle/list/b1", "{stakes:'retired', period:1797000000000, user0:{uid:'user2',"
                + " number:{_01:false, _02:false, _03:false, _04:false, _05:false}}}");
        writeJson("battle/keys/b1", "{user2:0}");
        idle(600);
        press(find(screen(main), "加入PK"));
        pick("06", "07", "08", "09", "10");
        pressLastInDialog("加入PK");
        assertEquals("請選擇PK等級|", toast());
    }

    @Test
    public void theRankingsSortByScoreAndTheWorstNeedsVip() throws Exception {
        writeJson("userProfile/users", "{a:{userName:'amy'}, b:{userName:'bob'}, c:{userName:'cat'}, user1:{userName:'me', coin:100}}");
        // Ranks arrive unsorted (a 5, b 30, c -8), and the list shows them highest score first:
        // bob, amy, cat.
        writeJson("battle/lastRank", "{info:{battleCount:40, tieCount:3, period:1797000000000},"
                + " rank:[{uid:'a', score:5}, {uid:'b', score:30}, {uid:'c', score:-8}]}");
        press(find(screen(main), "風雲榜"));
        idle(600);
        assertNotNull(find(screen(main), "＿PK次數 40　＿和局次數 3"));
        assertEquals("bob amy cat", names());
        back(main);
        press(find(screen(main), "悲劇排行"));
        // The worst-ranking list needs VIP, and 確定 closes that dialog.
        assertNotNull(inDialog("需要VIP權限"));
        pressLastInDialog("確定");

        // VIP with a deadline one day ahead opens the list, which runs lowest score first.
        writeJson("userProfile/users/user1/vipDeadline", String.valueOf(System.currentTimeMillis() + 86400000L));
        writeJson("userProfile/users/user1/vip", "true");
        press(find(screen(main), "悲劇排行"));
        idle(600);
        assertEquals("cat amy bob", names());
    }

    @Test
    public void myPKListsOnlyTheBattlesIAmIn() throws Exception {
        writeJson("userProfile/users/user2/userName", "'ace'");
        battle("b1", "user2", "{_01:false, _02:false, _03:false, _04:false, _05:false}");
        battle("b2", "user1", "{_06:false, _07:false, _08:false, _09:false, _10:false}");
        press(find(screen(main), "我的PK"));
        idle(600);
        // "我的PK" shows a BattleFragment tagged with the user's id.
        assertEquals("user1_BattleFragment", shown(main).getTag());
        // Only b2, which user1 created, is listed; ace's b1 is left out.
        assertEquals("[me, 06, 07, 08, 09, 10, ＿180＿]", texts(screen(main)).subList(0, 7).toString());
        assertNull(find(screen(main), "ace"));
    }

    /** An open challenge as the backend lists it. */
    private void battle(String key, String uid, String numbers) throws Exception {
        // Each challenge has stake level1, a fixed period and its creator as user0, and
        // battle/keys maps the creator's id to 0.
        writeJson("battle/list/" + key, "{stakes:'level1', period:1797000000000, user0:{uid:'" + uid + "', number:" + numbers + "}}");
        writeJson("battle/keys/" + key, "{" + uid + ":0}");
        // Idles so the screen shows the new entry before the test looks.
        idle(600);
    }

    /** The user names of the ranking, top down. */
    private String names() {
        StringBuilder names = new StringBuilder();
        // Keeps only the three ranked names, in screen order, joined by spaces.
        for (String text : texts(screen(main))) if (text.matches("amy|bob|cat")) names.append(names.length() > 0 ? " " : "").append(text);
        return names.toString();
    }

}
