/*
 * Drives the car screen for a signed-in user. It checks the start and boarding events the screen
 * writes and how it lists cars that the test writes as the backend. car writes a car's list entry,
 * its first passenger and its key, then idles. balls reads the two-digit car numbers shown top
 * down, so sort orders compare as strings.
 */
package com.pelralin.dailycash539.fragments;

import static com.pelralin.dailycash539.activitys.AppScreen.find;
import static com.pelralin.dailycash539.activitys.AppScreen.idle;
import static com.pelralin.dailycash539.activitys.AppScreen.inDialog;
import static com.pelralin.dailycash539.activitys.AppScreen.pick;
import static com.pelralin.dailycash539.activitys.AppScreen.press;
import static com.pelralin.dailycash539.activitys.AppScreen.pressLastInDialog;
import static com.pelralin.dailycash539.activitys.AppScreen.read;
import static com.pelralin.dailycash539.activitys.AppScreen.screen;
import static com.pelralin.dailycash539.activitys.AppScreen.shown;
import static com.pelralin.dailycash539.activitys.AppScreen.texts;
import static com.pelralin.dailycash539.activitys.AppScreen.toast;
import static com.pelralin.dailycash539.activitys.AppScreen.write;
import static com.pelralin.dailycash539.activitys.AppScreen.writeJson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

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
        // Every test starts on this screen with user1 signed in.
        main = AppScreen.openSignedIn("極限專車");
    }

    @Test
    public void startingACarWritesTheEventAndTheAnswerListsIt() throws Exception {
        press(find(screen(main), "發車"));
        pressLastInDialog("發車");
        // Starting a car with no number picked is refused with a toast.
        assertEquals("請選擇專車號碼|", toast());
        pick("07");
        pressLastInDialog("發車");
        // A seat costs 50 coins, and boarding shows the same dialog text.
        assertNotNull(inDialog("需支付＿藍鑽50個\n中獎可平分專車獎勵"));
        pressLastInDialog("發車");
        // The picked 07 is stored as the number 7.
        assertEquals(7L, read("event/extremeCarEvent/start/user1/number"));
        assertNotNull(read("event/extremeCarEvent/start/user1/key"));
        assertNotNull(read("event/extremeCarEvent/start/user1/timestamp"));

        // The backend starts the car with me aboard: it is listed, with no way to board it again.
        car("k1", 7, 1, "user1");
        // The first three texts are the car's number, the date shown for its period and its
        // reward, 50 for one passenger.
        assertEquals("[07, " + DATE + ", 專車獎勵＿50]", texts(screen(main)).subList(0, 3).toString());
        assertNull(find(screen(main), "上車"));
    }

    @Test
    public void boardingACarWritesTheEventAndTheAnswerSeatsMe() throws Exception {
        // user2 is aboard k1, so user1 may board.
        car("k1", 7, 1, "user2");
        press(find(screen(main), "上車"));
        assertNotNull(inDialog("需支付＿藍鑽50個\n中獎可平分專車獎勵"));
        pressLastInDialog("上車");
        assertEquals("user1", read("event/extremeCarEvent/join/k1/uid"));
        assertNotNull(read("event/extremeCarEvent/join/k1/timestamp"));

        // Seating user1 under the car's users entry removes the boarding button.
        writeJson("extremeCar/users/k1/user1", "1");
        assertNull(find(screen(main), "上車"));
    }

    @Test
    public void aCarWithNoOneAboardYetCanBeBoarded() throws Exception {
        // With no passenger, no users entry is written, and the car can still be boarded.
        car("k1", 7, 0, null);
        assertNotNull(find(screen(main), "上車"));
    }

    @Test
    public void aFullCarOrAShortBalanceTakesNoOneAboard() throws Exception {
        // Ten passengers mark k2 as full and hide its boarding button.
        car("k2", 12, 10, "user3");
        assertNotNull(find(screen(main), "滿載！"));
        assertNull(find(screen(main), "上車"));

        // 49 coins is one short of the 50 fare, so boarding is refused and nothing is written
        // under event.
        writeJson("userProfile/users/user1/coin", "49");
        car("k1", 7, 1, "user2");
        press(find(screen(main), "上車"));
        pressLastInDialog("上車");
        assertNotNull(inDialog("您的藍鑽不足"));
        assertNull(read("event"));
    }

    @Test
    public void whenTheLastCarLeavesTheListSaysThereIsNone() throws Exception {
        car("k1", 7, 1, "user2");
        assertNull(find(screen(main), "目前沒有資料"));
        // Removing the only car's key empties the list, which then shows the no-data text.
        write("extremeCar/keys/k1", null);
        idle(600);
        assertNotNull(find(screen(main), "目前沒有資料"));
    }

    @Test
    public void theCarsSortByPassengersByNumberOrBringASearchedNumberUp() throws Exception {
        car("k1", 7, 1, "user2");
        car("k2", 12, 6, "user3");
        car("k3", 3, 4, "user4");
        press(find(screen(main), "熱門車序"));
        // Hot order puts the most passengers first: 12 has 6, 03 has 4, 07 has 1.
        assertEquals("12 03 07", balls());
        press(find(screen(main), "號碼順序"));
        // Number order is ascending.
        assertEquals("03 07 12", balls());

        press(find(screen(main), "搜尋專車"));
        pick("07");
        pressLastInDialog("搜尋號碼");
        assertEquals("將號碼 07 的專車置頂|", toast());
        // The searched car 07 moves to the top and the others follow in the order shown before.
        assertEquals("07 03 12", balls());
    }

    @Test
    public void myRecordListsTheCarsIRodeIn() throws Exception {
        car("k1", 7, 2, "user2");
        car("k2", 12, 1, "user3");
        // The record lists only the cars under extremeCar/userCar/user1, here k1.
        writeJson("extremeCar/userCar/user1/k1", "{number:7, passenger:2}");
        press(find(screen(main), "我的記錄"));
        idle(600);
        // "我的記錄" shows a fragment tagged with the user's id, listing only car 07.
        assertEquals("user1_ExtremeCarFragment", shown(main).getTag());
        assertEquals("07", balls());
    }

    /**
     * The date text the list shows for period 1797000000000, the period that car writes.
     */
    private static final String DATE = "2026-12-11";

    /** A car as the backend lists it, with its first passenger, or none when passenger is null. */
    private void car(String key, int number, int passengers, String passenger) throws Exception {
        String car = "{number:" + number + ", passenger:" + passengers + "}";
        // The reward is 50 coins per passenger; for example, 6 passengers give 300.
        writeJson("extremeCar/list/" + key, "{number:" + number + ", passenger:" + passengers + ", reward:" + 50 * passengers
                + ", period:1797000000000}");
        if (passenger != null) writeJson("extremeCar/users/" + key, "{" + passenger + ":0}");
        // The key entry is written last, after the list and users entries it refers to.
        writeJson("extremeCar/keys/" + key, car);
        idle(600);
    }

    /** The car numbers, top down. */
    private String balls() {
        // Idles a full second so the re-sort from the last press is drawn before the texts are
        // read.
        idle(1000);
        StringBuilder balls = new StringBuilder();
        // Only texts of exactly two digits are kept, so the date and reward texts drop out.
        for (String text : texts(screen(main))) if (text.matches("\\d\\d")) balls.append(balls.length() > 0 ? " " : "").append(text);
        return balls.toString();
    }

}
