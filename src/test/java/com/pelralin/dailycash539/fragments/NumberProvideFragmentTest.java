/*
 * One test of today's number papers. It signs in with userName 'me', opens 精選碼報 and presses 今日碼報,
 * which shows NumberProvideFragment. Only then does it write numberProvide as JSON, so the screen
 * has to pick up data that arrives while it is open. Its texts must read the date, then each title
 * and content pair in list order.
 */
package com.pelralin.dailycash539.fragments;

import static com.pelralin.dailycash539.activitys.AppScreen.find;
import static com.pelralin.dailycash539.activitys.AppScreen.idle;
import static com.pelralin.dailycash539.activitys.AppScreen.map;
import static com.pelralin.dailycash539.activitys.AppScreen.openMenu;
import static com.pelralin.dailycash539.activitys.AppScreen.press;
import static com.pelralin.dailycash539.activitys.AppScreen.screen;
import static com.pelralin.dailycash539.activitys.AppScreen.shown;
import static com.pelralin.dailycash539.activitys.AppScreen.signIn;
import static com.pelralin.dailycash539.activitys.AppScreen.startMain;
import static com.pelralin.dailycash539.activitys.AppScreen.texts;
import static com.pelralin.dailycash539.activitys.AppScreen.writeJson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelralin.dailycash539.activitys.AppScreen;
import com.pelralin.dailycash539.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** "Today's number papers", opened from the paper screen's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class NumberProvideFragmentTest {

    @Test
    public void todaysPapersShowTheDateAndEachProvidedNumber() throws Exception {
        AppScreen.reset();
        signIn("user1", map("{userName:'me'}"));
        MainActivity main = startMain();
        openMenu(main, "精選碼報");
        // This entry is reached with press rather than tap.
        press(find(screen(main), "今日碼報"));
        idle(600);
        assertTrue(shown(main) instanceof NumberProvideFragment);

        writeJson("numberProvide", "{date:'12/11 (五)', list:[{title:'老王', content:'05 17'}, {title:'阿明', content:'22'}]}");
        // The texts come out in list order: the date first, then title then content for each
        // entry.
        assertEquals("[12/11 (五), 老王, 05 17, 阿明, 22]", texts(screen(main)).toString());
    }
}
