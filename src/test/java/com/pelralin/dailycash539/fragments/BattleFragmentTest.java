package com.pelralin.dailycash539.fragments;

import static com.pelralin.dailycash539.activitys.AppScreen.find;
import static com.pelralin.dailycash539.activitys.AppScreen.idle;
import static com.pelralin.dailycash539.activitys.AppScreen.inDialog;
import static com.pelralin.dailycash539.fragments.SignedInScreen.get;
import static com.pelralin.dailycash539.fragments.SignedInScreen.map;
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

import android.view.View;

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
        BattleHandler.clearSaveData();
        main = start("{userName:'me', coin:100}");
        openMenu(main, "PK場");
    }

    @Test
    public void startingAPKWritesTheEventAndTheAnswerListsIt() throws Exception {
        set("userProfile/users/user1/coin", "2000");
        press(find(screen(), "發起PK"));
        press("＿900");
        pick("01", "02", "03", "04", "05");
        press("發起PK");
        press("3次");
        assertNotNull(inDialog("需支付＿藍鑽1500個\nPK勝利獎勵＿藍鑽2700個"));
        press("確定");
        Map<?, ?> event = (Map<?, ?>) get("event/battleEvent/create/user1");
        assertEquals("level2", event.get("stakes"));
        assertEquals(3L, event.get("battleTimes"));
        assertEquals(map("{_01:false, _02:false, _03:false, _04:false, _05:false}"), event.get("number"));
        assertNotNull(event.get("key"));
        assertNotNull(event.get("timestamp"));

        // The backend opens my challenge: it is listed, and I cannot join it myself.
        battle("b1", "user1", "{_01:false, _02:false, _03:false, _04:false, _05:false}");
        assertEquals("[me, 01, 02, 03, 04, 05, ＿180＿]", texts(screen()).subList(0, 7).toString());
        assertNull(find(screen(), "加入PK"));
    }

    @Test
    public void aPKTakesAStakeFiveNumbersAndTheCoinsForEveryRound() throws Exception {
        press(find(screen(), "發起PK"));
        pick("01", "02", "03", "04");
        press("發起PK");
        assertEquals("至少要選擇5個號碼", toast());
        pick("05", "06");
        assertEquals("不能選超過 5 個號碼", toast());
        press("發起PK");
        assertEquals("請選擇PK等級", toast());
        press("＿180");
        press("發起PK");
        press("3次");
        press("確定");
        assertNotNull(inDialog("您的藍鑽不足"));
        assertNull(get("event"));
    }

    @Test
    public void thePicksStayForTheNextPK() throws Exception {
        press(find(screen(), "發起PK"));
        pick("01", "02", "03");
        press("取消");
        press(find(screen(), "發起PK"));
        press("＿180");
        pick("04", "05");
        press("發起PK");
        press("確定");
        assertEquals(map("{_01:false, _02:false, _03:false, _04:false, _05:false}"),
                get("event/battleEvent/create/user1/number"));
    }

    @Test
    public void joiningAPKSharesAtMostTwoNumbersAndWritesTheEvent() throws Exception {
        set("userProfile/users/user2/userName", "'ace'");
        battle("b1", "user2", "{_01:false, _02:false, _03:false, _04:false, _05:false}");
        press(find(screen(), "加入PK"));
        pick("01", "02", "03", "10", "11");
        press("加入PK");
        assertEquals("相同的號碼不能超過2個", toast());
        pick("03", "12");
        press("加入PK");
        assertNotNull(inDialog("需支付＿藍鑽100個\nPK勝利獎勵＿藍鑽180個"));
        press("確定");
        Map<?, ?> event = (Map<?, ?>) get("event/battleEvent/join/b1");
        assertEquals("user1", event.get("uid"));
        assertEquals("level1", event.get("stakes"));
        assertEquals(map("{_01:false, _02:false, _10:false, _11:false, _12:false}"), event.get("number"));

        set("battle/list/b1/user1", "{uid:'user1', number:{_01:false, _02:false, _10:false, _11:false, _12:false}}");
        set("battle/list/b1/match", "true");
        set("battle/keys/b1/user1", "1");
        assertNull(find(screen(), "加入PK"));
        assertNotNull(find(screen(), "me"));
    }

    @Test
    public void theRankingsSortByScoreAndTheWorstNeedsVip() throws Exception {
        set("userProfile/users", "{a:{userName:'amy'}, b:{userName:'bob'}, c:{userName:'cat'}, user1:{userName:'me', coin:100}}");
        set("battle/lastRank", "{info:{battleCount:40, tieCount:3, period:1797000000000},"
                + " rank:[{uid:'a', score:5}, {uid:'b', score:30}, {uid:'c', score:-8}]}");
        press(find(screen(), "風雲榜"));
        idle(600);
        assertNotNull(find(screen(), "＿PK次數 40　＿和局次數 3"));
        assertEquals("bob amy cat", names());
        back();
        press(find(screen(), "悲劇排行"));
        assertNotNull(inDialog("需要VIP權限"));
        press("確定");

        set("userProfile/users/user1/vipDeadline", String.valueOf(System.currentTimeMillis() + 86400000L));
        set("userProfile/users/user1/vip", "true");
        press(find(screen(), "悲劇排行"));
        idle(600);
        assertEquals("cat amy bob", names());
    }

    @Test
    public void myPKListsOnlyTheBattlesIAmIn() throws Exception {
        set("userProfile/users/user2/userName", "'ace'");
        battle("b1", "user2", "{_01:false, _02:false, _03:false, _04:false, _05:false}");
        battle("b2", "user1", "{_06:false, _07:false, _08:false, _09:false, _10:false}");
        press(find(screen(), "我的PK"));
        idle(600);
        assertEquals("user1_BattleFragment", SignedInScreen.shown(main).getTag());
        assertEquals("[me, 06, 07, 08, 09, 10, ＿180＿]", texts(screen()).subList(0, 7).toString());
        assertNull(find(screen(), "ace"));
    }

    /** An open challenge as the backend lists it. */
    private void battle(String key, String uid, String numbers) throws Exception {
        set("battle/list/" + key, "{stakes:'level1', period:1797000000000, user0:{uid:'" + uid + "', number:" + numbers + "}}");
        set("battle/keys/" + key, "{" + uid + ":0}");
        idle(600);
    }

    private void back() {
        SignedInScreen.back(main);
    }

    /** The user names of the ranking, top down. */
    private String names() {
        StringBuilder names = new StringBuilder();
        for (String text : texts(screen())) if (text.matches("amy|bob|cat")) names.append(names.length() > 0 ? " " : "").append(text);
        return names.toString();
    }

    private View screen() {
        return SignedInScreen.screen(main);
    }
}
