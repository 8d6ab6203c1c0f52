package com.pelralin.dailycash539.fragments;

import static com.pelralin.dailycash539.activitys.AppScreen.find;
import static com.pelralin.dailycash539.activitys.AppScreen.idle;
import static com.pelralin.dailycash539.activitys.AppScreen.inDialog;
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

import android.view.View;

import com.pelralin.dailycash539.activitys.AppScreen;
import com.pelralin.dailycash539.activitys.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class ExtremeCarFragmentTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppScreen.reset();
        main = start("{userName:'me', coin:100}");
        openMenu(main, "極限專車");
    }

    @Test
    public void startingACarWritesTheEventAndTheAnswerListsIt() throws Exception {
        press(find(screen(), "發車"));
        press("發車");
        assertEquals("請選擇專車號碼", toast());
        pick("07");
        press("發車");
        assertNotNull(inDialog("需支付＿藍鈴50個\n中獎可平分專車獎勵"));
        press("發車");
        assertEquals(7L, get("event/extremeCarEvent/start/user1/number"));
        assertNotNull(get("event/extremeCarEvent/start/user1/key"));
        assertNotNull(get("event/extremeCarEvent/start/user1/timestamp"));

        // The backend starts the car with me aboard: it is listed, with no way to board it again.
        car("k1", 7, 1, "user1");
        assertEquals("[07, " + DATE + ", 專車獎勵＿50]", texts(screen()).subList(0, 3).toString());
        assertNull(find(screen(), "上車"));
    }

    @Test
    public void boardingACarWritesTheEventAndTheAnswerSeatsMe() throws Exception {
        car("k1", 7, 1, "user2");
        press(find(screen(), "上車"));
        assertNotNull(inDialog("需支付＿藍鈴50個\n中獎可平分專車獎勵"));
        press("上車");
        assertEquals("user1", get("event/extremeCarEvent/join/k1/uid"));
        assertNotNull(get("event/extremeCarEvent/join/k1/timestamp"));

        set("extremeCar/users/k1/user1", "1");
        assertNull(find(screen(), "上車"));
    }

    @Test
    public void aFullCarOrAShortBalanceTakesNoOneAboard() throws Exception {
        car("k2", 12, 10, "user3");
        assertNotNull(find(screen(), "滿載！"));
        assertNull(find(screen(), "上車"));

        set("userProfile/users/user1/coin", "49");
        car("k1", 7, 1, "user2");
        press(find(screen(), "上車"));
        press("上車");
        assertNotNull(inDialog("您的藍鑽不足"));
        assertNull(get("event"));
    }

    @Test
    public void theCarsSortByPassengersByNumberOrBringASearchedNumberUp() throws Exception {
        car("k1", 7, 1, "user2");
        car("k2", 12, 6, "user3");
        car("k3", 3, 4, "user4");
        press(find(screen(), "熱門車序"));
        assertEquals("12 03 07", balls());
        press(find(screen(), "號碼順序"));
        assertEquals("03 07 12", balls());

        press(find(screen(), "搜尋專車"));
        pick("07");
        press("搜尋號碼");
        assertEquals("將號碼 07 的專車置頂", toast());
        assertEquals("07 03 12", balls());
    }

    @Test
    public void myRecordListsTheCarsIRodeIn() throws Exception {
        car("k1", 7, 2, "user2");
        car("k2", 12, 1, "user3");
        set("extremeCar/userCar/user1/k1", "{number:7, passenger:2}");
        press(find(screen(), "我的記錄"));
        idle(600);
        assertEquals("user1_ExtremeCarFragment", SignedInScreen.shown(main).getTag());
        assertEquals("07", balls());
    }

    private static final String DATE = "2026-12-11";

    /** A car as the backend lists it, with its first passenger. */
    private void car(String key, int number, int passengers, String passenger) throws Exception {
        String car = "{number:" + number + ", passenger:" + passengers + "}";
        set("extremeCar/list/" + key, "{number:" + number + ", passenger:" + passengers + ", reward:" + 50 * passengers
                + ", period:1797000000000}");
        set("extremeCar/users/" + key, "{" + passenger + ":0}");
        set("extremeCar/keys/" + key, car);
        idle(600);
    }

    /** The car numbers, top down. */
    private String balls() {
        idle(1000);
        StringBuilder balls = new StringBuilder();
        for (String text : texts(screen())) if (text.matches("\\d\\d")) balls.append(balls.length() > 0 ? " " : "").append(text);
        return balls.toString();
    }

    private View screen() {
        return SignedInScreen.screen(main);
    }
}
