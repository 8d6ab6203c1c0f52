/*
 * Robolectric tests that drive the tow tool screen through its menu and dialogs, then check what
 * it shows against results worked out here from the same draws. setUp loads the newest draws and
 * their dates before opening the screen, and every expected value is computed from those lists.
 * shifts finds where a pattern of (draw, number) picks occurs, towed intersects the draws that
 * follow those places, and everyPattern runs towed over every candidate pattern. The helpers menu,
 * row and list all read the activity kept in main.
 */
package com.pelralin.dailycash539.fragments;

import static com.pelralin.dailycash539.activitys.AppScreen.find;
import static com.pelralin.dailycash539.activitys.AppScreen.idle;
import static com.pelralin.dailycash539.activitys.AppScreen.inDialog;
import static com.pelralin.dailycash539.activitys.AppScreen.tap;
import static com.pelralin.dailycash539.activitys.AppScreen.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.activitys.AppScreen;
import com.pelralin.dailycash539.activitys.MainActivity;
import com.pelralin.dailycash539.adapters.TowToolRvAdp;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.viewHolder.ViewHolder_HistoryListItem;
import com.pelralin.dailycash539.viewHolder.ViewHolder_NumberBall;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * " 拖牌器 ": a pattern of numbers picked from the last five draws is looked for all through the
 * draws of draws.csv; the numbers drawn at the same distance after every place it occurs are the
 * ones towed out for the next draw.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class TowToolFragmentTest {
    /**
     * Format of the draw dates in dates; used to parse the newest date and to format the expected
     * date of the next draw.
     */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    /** The newest 300 draws of the data file, newest first, and their dates. */
    private final List<List<Integer>> draws = new ArrayList<>();
    private final List<String> dates = new ArrayList<>();
    /**
     * The activity showing the tool, opened in setUp; menu, list and row all look up their views
     * through it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Each row keeps its date in f[0], so draws.get(i) and dates.get(i) describe the same
        // draw.
        for (String[] f : AppScreen.newestDraws()) {
            draws.add(AppScreen.numbers(f));
            dates.add(f[0]);
        }

        main = AppScreen.openDrawScreen(" 拖牌器 ");
    }

    @After
    public void tearDown() throws Exception {
        // Resets the draw store after each test, since setUp reads it before opening the screen.
        AppScreen.freshDrawStore();
    }

    @Test
    public void autoTowIsForVipsAndTowsOutWhatFollowedEveryPlaceThePatternOccurs() throws Exception {
        // One row per loaded draw plus a first row for the coming draw, as the date checks below
        // confirm.
        assertEquals(301, list().getAdapter().getItemCount());
        LocalDate next = LocalDate.parse(dates.get(0), DATE).plusDays(1);
        // No draw is held on Sunday, so a Saturday newest draw gives a Monday next row; any other
        // day gives the following day.
        if (next.getDayOfWeek() == DayOfWeek.SUNDAY) next = next.plusDays(1);
        assertEquals(next.format(DATE), row(0).info_2.getText().toString());
        assertEquals(dates.get(0), row(1).info_2.getText().toString());

        // Without VIP the menu only answers with a notice, so the tool runs only after vip().
        menu("自動拖牌");
        assertNotNull(inDialog("需要VIP權限"));
        vip();
        menu("自動拖牌");
        String result = waitForDialogText("個號碼");

        // The pattern the tool picked, as (draw, number) with draw 0 the newest (its rows count from 1).
        Field field = TowToolRvAdp.class.getDeclaredField("selectedNum");
        field.setAccessible(true);
        List<int[]> pattern = new ArrayList<>();
        for (Object pick : (List<?>) field.get(list().getAdapter())) {
            pattern.add(new int[]{(Integer) ((List<?>) pick).get(0) - 1, (Integer) ((List<?>) pick).get(1)});
        }
        List<Integer> shifts = shifts(pattern);
        TreeSet<Integer> towed = towed(pattern);
        // The result dialog must report as many matches as shifts finds and as many numbers as
        // towed leaves.
        assertEquals("找到 " + shifts.size() + " 組相符的組合\n拖出 " + towed.size() + " 個號碼", result);
        tapInDialog("結果查詢");
        idle(100);
        List<Integer> shown = new ArrayList<>();
        // Empty balls are skipped, so shown holds only the towed numbers, in the ascending order
        // the TreeSet gives.
        for (TextView ball : row(0).ballNum) if (ball.length() > 0) shown.add(Integer.valueOf(ball.getText().toString()));
        assertEquals(new ArrayList<>(towed), shown);
    }

    @Test
    public void clearingEmptiesTheNextDrawAndAChosenNumberIsTowedOut() throws Exception {
        vip();
        menu("自動拖牌");
        waitForDialogText("個號碼");
        // The result dialog is closed so the menu can be reached; the first ball of the next row
        // is then kept as the number to choose.
        AppScreen.dialogs().get(0).dismiss();
        int chosen = Integer.parseInt(row(0).ballNum[0].getText().toString());
        menu("清除結果");
        for (TextView ball : row(0).ballNum) assertEquals("", ball.getText().toString());

        menu("自選拖牌");
        idle(600);
        // Dialog balls are labelled with two digits, so 7 is looked up as "07".
        tapInDialog(String.format("%02d", chosen));
        idle(600);
        tapInDialog("確認");
        waitForDialogText("個號碼");
        List<String> shown = new ArrayList<>();
        for (TextView ball : row(0).ballNum) shown.add(ball.getText().toString());
        assertTrue(shown + " has " + chosen, shown.contains(String.format("%02d", chosen)));
    }

    @Test
    public void exclusionShowsTheNumbersNoPatternTowsOut() throws Exception {
        // Every pattern the tool can pick: two to four numbers of the last five draws.
        List<int[]> places = new ArrayList<>();
        // Pairs each number of the five newest draws with its draw index, the places a pattern can
        // use.
        for (int draw = 0; draw < 5; draw++) for (int n : draws.get(draw)) places.add(new int[]{draw, n});
        TreeSet<Integer> never = new TreeSet<>();
        // Starts from every number 1 to 39 and removes each one some pattern tows out.
        for (int n = 1; n <= 39; n++) never.add(n);
        everyPattern(places, 0, new ArrayList<>(), never);
        // For this data set exactly one number is never towed, the one the reverse tool must list.
        assertEquals("a number no pattern tows out", 1, never.size());

        menu("逆向拖牌");
        idle(600);
        tapInDialog("開始拖牌");
        waitForDialogText("篩選出下期的高機率號碼");
        List<Integer> shown = new ArrayList<>();
        // The result balls sit in a list inside the dialog window, found by walking its view tree.
        RecyclerView balls = findList(AppScreen.dialogs().get(0).getWindow().getDecorView());
        for (int i = 0; i < balls.getChildCount(); i++) {
            shown.add(Integer.valueOf(((ViewHolder_NumberBall) balls.getChildViewHolder(balls.getChildAt(i))).ballNum.getText().toString()));
        }
        assertEquals(new ArrayList<>(never), shown);
    }

    /**
     * Builds each combination of places once, in index order, since from only moves forward;
     * patterns of two to four places are checked and the size cap stops deeper recursion.
     */
    private void everyPattern(List<int[]> places, int from, List<int[]> pattern, TreeSet<Integer> never) {
        if (pattern.size() >= 2) {
            TreeSet<Integer> towed = towed(pattern);
            // A pattern that is found less than twice, or leaves none or all five numbers, gives
            // null and removes nothing.
            if (towed != null) never.removeAll(towed);
        }
        for (int i = from; pattern.size() < 4 && i < places.size(); i++) {
            pattern.add(places.get(i));
            everyPattern(places, i + 1, pattern, never);
            pattern.remove(pattern.size() - 1);
        }
    }

    /**
     * Every shift that puts the whole pattern (draw index, number) on the draws, newest first:
     * 0 is where it was picked, a negative shift is newer.
     */
    private List<Integer> shifts(List<int[]> pattern) {
        List<Integer> shifts = new ArrayList<>();
        // Shifts ascend, so the first match is the newest occurrence; shift 0 always matches
        // because the pattern was taken from these draws.
        for (int shift = -5; shift < 300; shift++) {
            boolean all = true;
            for (int[] pick : pattern) {
                int draw = pick[0] + shift;
                // The bounds test runs before get, and && skips the lookup for a draw outside the
                // loaded list.
                all &= draw >= 0 && draw < 300 && draws.get(draw).contains(pick[1]);
            }
            if (all) shifts.add(shift);
        }
        return shifts;
    }

    /**
     * The next draw lies as far after the newest place of the pattern as draw (shift - newest - 1)
     * after each other place: the numbers all those draws share, or null when the pattern is
     * found less than twice or leaves none or all five.
     */
    private TreeSet<Integer> towed(List<int[]> pattern) {
        List<Integer> shifts = shifts(pattern);
        if (shifts.size() < 2) return null;
        // With newest occurrence s0 = -2 and another at s = 5, the draw that follows that
        // occurrence as the next draw follows the newest one is 5 + 2 - 1 = 6.
        TreeSet<Integer> towed = new TreeSet<>(draws.get(shifts.get(1) - shifts.get(0) - 1));
        // Keeps only numbers present in every such draw; repeating the draw taken on the line
        // above leaves the set unchanged.
        for (int shift : shifts) if (shift != shifts.get(0)) towed.retainAll(draws.get(shift - shifts.get(0) - 1));
        return towed.isEmpty() || towed.size() == 5 ? null : towed;
    }

    /**
     * Depth first, returning the first RecyclerView in the tree, or null when there is none.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private void vip() {
        UserProfile.get().setVip(true);
        // The deadline lies one day (86400000 ms) after now.
        UserProfile.get().setVipDeadline(System.currentTimeMillis() + 86400000L);
    }

    /** Waits for the tool's background run to answer in a dialog; the text there ending with text. */
    private String waitForDialogText(String text) throws Exception {
        // Polls for up to 60 s, running the main looper each round so results posted from the
        // background run reach the dialog.
        for (long end = System.currentTimeMillis() + 60000; inDialog(text) == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView shown = inDialog(text);
        assertNotNull("no \"" + text + "\" in a dialog", shown);
        return shown.getText().toString();
    }

    private void menu(String title) {
        idle(600);
        // Waits 600 ms first, then taps the item with this title inside the main frame layout.
        tap(find(main.findViewById(R.id.mainActivity_frameLayout), title));
        idle(100);
    }

    private RecyclerView list() {
        ViewGroup layout = (ViewGroup) main.getSupportFragmentManager().findFragmentById(R.id.mainActivity_frameLayout).getView();
        // The shown fragment's root layout holds the draw list as its first child.
        return (RecyclerView) layout.getChildAt(0);
    }

    private ViewHolder_HistoryListItem row(int position) {
        RecyclerView list = list();
        // A row off screen has no view holder, so it is scrolled into view and laid out first.
        list.scrollToPosition(position);
        idle(100);
        ViewHolder_HistoryListItem row = (ViewHolder_HistoryListItem) list.findViewHolderForAdapterPosition(position);
        assertTrue("row " + position + " on screen", row != null);
        return row;
    }
}
