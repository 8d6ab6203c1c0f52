/*
 * Tests of the 版路工具 boards. setUp loads the newest draws as number lists plus their dates and
 * opens the draw screen. Each test recomputes which draws a board's rule picks and compares the
 * result with the board on screen: its RecyclerView rows, its result text and its number picker.
 * menu() switches boards by title, board() finds the visible one, and tearDown calls
 * AppScreen.freshDrawStore after each test.
 */
package com.pelralin.dailycash539.fragments;

import static com.pelralin.dailycash539.activitys.AppScreen.find;
import static com.pelralin.dailycash539.activitys.AppScreen.idle;
import static com.pelralin.dailycash539.activitys.AppScreen.inDialog;
import static com.pelralin.dailycash539.activitys.AppScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.activitys.AppScreen;
import com.pelralin.dailycash539.activitys.MainActivity;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.viewHolder.ViewHolder_HistoryListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** "版路工具": boards that pick draws of draws.csv by a rule and list each with the draw after it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class NumberBoardFragmentTest {
    /** The newest 300 draws of the data file, newest first, and their dates. */
    private final List<List<Integer>> draws = new ArrayList<>();
    /**
     * The dates are parallel to draws. Index 0 is the newest draw, so draws.get(i - 1) is the draw
     * that came after draws.get(i).
     */
    private final List<String> dates = new ArrayList<>();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        for (String[] f : AppScreen.newestDraws()) {
            draws.add(AppScreen.numbers(f));
            dates.add(f[0]);
        }

        main = AppScreen.openDrawScreen("版路工具");
    }

    @After
    public void tearDown() throws Exception {
        AppScreen.freshDrawStore();
    }

    private static int sum(List<Integer> draw) {
        int sum = 0;
        for (int n : draw) sum += n;
        return sum;
    }

    @Test
    public void theSumBoardListsTheDrawsWithTheNewestSumAndRecommendsWhatFollowedThem() {
        // The sum board starts on the newest draw's sum, so the newest draw, index 0, is always
        // among the matches.
        int newest = sum(draws.get(0));
        List<Integer> matches = new ArrayList<>();
        for (int i = 0; i < 300; i++) if (sum(draws.get(i)) == newest) matches.add(i);
        // Numbers drawn at least twice in the draws right after the matches, the most often drawn.
        List<Integer> after = new ArrayList<>();
        // For each match i, draws.get(i - 1) is the draw that followed it. Match 0 has no
        // following draw and is skipped.
        for (int i : matches) if (i > 0) after.addAll(draws.get(i - 1));
        // Starting most at 2 means a number seen only once is never recommended. With after =
        // [3,3,7,7,9], most stays 2 and the recommendation is {3, 7}. If every number appears
        // once, the set stays empty and the row must show no numbers.
        int most = 2;
        for (int n : after) most = Math.max(most, Collections.frequency(after, n));
        Set<Integer> recommended = new HashSet<>();
        for (int n : after) if (Collections.frequency(after, n) == most) recommended.add(n);

        assertEquals("總分 " + newest + " 分\n找到 " + matches.size() + " 組結果", text(R.id.resultText));
        // Each match yields two rows: the draw after it, then the match itself. For the newest
        // match the draw after is not known yet, so its row holds the recommendation.
        assertEquals(matches.size() * 2, list().getAdapter().getItemCount());
        // The newest draw is a match, so the row for the draw after it is the recommendation.
        ViewHolder_HistoryListItem next = row(0);
        assertEquals(" 下期-推薦 ", next.info_1.getText().toString());
        Set<Integer> shown = new HashSet<>();
        // Blank balls are skipped, since a recommendation can fill fewer than five.
        for (TextView ball : next.ballNum) if (ball.length() > 0) shown.add(Integer.valueOf(ball.getText().toString()));
        assertTrue(recommended.containsAll(shown));
        // The row shows up to five recommended numbers and nothing outside the set. With 7
        // candidates it shows 5; with 2 it shows 2.
        assertEquals(Math.min(5, recommended.size()), shown.size());
        // The sum is padded to three characters by %3d, so a sum of 87 reads " 上期- 87分".
        assertEquals(String.format(" 上期-%3d分", newest), row(1).info_1.getText().toString());
        // Rows 2 and 3 belong to the second match: row 2 is dated like the draw after it, at index
        // minus one, and row 3 like the match. This needs at least two matches in the data.
        assertEquals(dates.get(matches.get(1) - 1), row(2).info_2.getText().toString());
        assertEquals(dates.get(matches.get(1)), row(3).info_2.getText().toString());
    }

    @Test
    public void eachBoardPicksTheDrawsOfItsRule() {
        // Two or more numbers ending in 0 (the tail picked at first): the draw after, then the draw.
        List<Integer> tails = new ArrayList<>();
        for (int i = 0; i < 300; i++) {
            int count = 0;
            for (int n : draws.get(i)) if (n % 10 == 0) count++;
            if (count >= 2) tails.add(i);
        }
        menu("同尾版路");
        assertEquals(tails.size() * 2, list().getAdapter().getItemCount());
        assertEquals(dates.get(tails.get(0)), row(1).info_2.getText().toString());

        // Number 01 drawn in two draws in a row: the draw after, the newer, then the older of the two.
        List<Integer> pairs = new ArrayList<>();
        // Each pair index i is the older of the two draws. The board gives three rows per pair:
        // the draw after the pair, the newer draw (i - 1) at row 1 and the older draw (i) at row
        // 2.
        for (int i = 1; i < 300; i++) if (draws.get(i).contains(1) && draws.get(i - 1).contains(1)) pairs.add(i);
        menu("連莊版路");
        assertEquals(pairs.size() * 3, list().getAdapter().getItemCount());
        assertEquals(dates.get(pairs.get(0)), row(2).info_2.getText().toString());
        assertEquals(dates.get(pairs.get(0) - 1), row(1).info_2.getText().toString());

        // Four or more odd numbers.
        List<Integer> odd = new ArrayList<>();
        // A draw matches with four or more odd numbers, so a draw of 1 3 5 7 10 counts and one of
        // 1 3 6 8 10 does not.
        for (int i = 0; i < 300; i++) {
            int count = 0;
            for (int n : draws.get(i)) if (n % 2 == 1) count++;
            if (count >= 4) odd.add(i);
        }
        menu("單雙版路");
        assertEquals(odd.size() * 2, list().getAdapter().getItemCount());
        assertEquals(dates.get(odd.get(0)), row(1).info_2.getText().toString());

        // Drawn on the 31st of a month.
        List<Integer> days = new ArrayList<>();
        // This board matches by date only and gives one row per match, with no row for the draw
        // after.
        for (int i = 0; i < 300; i++) if (dates.get(i).endsWith("/31")) days.add(i);
        menu("同期版路");
        assertEquals(days.size(), list().getAdapter().getItemCount());
        assertEquals(dates.get(days.get(0)), row(0).info_2.getText().toString());
        assertEquals("每月 31 日", text(R.id.resultText));
        // A tapped number (one drawn again in the next two rows) turns green wherever it was drawn.
        int ball = 0;
        while (!draws.get(days.get(1)).contains(number(0, ball)) && !draws.get(days.get(2)).contains(number(0, ball))) ball++;
        int picked = number(0, ball);
        tap(row(0).ball[ball]);
        idle(100);
        for (int position = 0; position < 3; position++) {
            for (int i = 0; i < 5; i++) {
                // On this board the picked number turns ball_green, unlike the ball_base of the
                // history list, and every other ball turns ball_gray.
                int expected = number(position, i) == picked ? R.drawable.ball_green : R.drawable.ball_gray;
                assertEquals(expected, shadowOf(row(position).ballImg[i].getDrawable()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void aSumOfOnesOwnIsForVipsAndThisDrawsSumComesBack() {
        int newest = sum(draws.get(0));
        int count = 0;
        for (List<Integer> draw : draws) if (sum(draw) == 100) count++;
        // The result text before the search is kept so the test can show that a refused search
        // leaves it as it was.
        String before = text(R.id.resultText);
        picker().setValue(100);
        idle(300);
        tap(find(board(), "開始"));
        assertNotNull(inDialog("需要VIP權限"));
        assertEquals(before, text(R.id.resultText));

        UserProfile.get().setVip(true);
        // The VIP flag needs a deadline in the future: 86400000 ms puts it one day from now.
        UserProfile.get().setVipDeadline(System.currentTimeMillis() + 86400000L);
        picker().setValue(100);
        idle(300);
        tap(find(board(), "開始"));
        assertEquals("總分 100 分\n找到 " + count + " 組結果", text(R.id.resultText));
        // A sum chosen by the user yields the same two rows per match as the default search.
        assertEquals(count * 2, list().getAdapter().getItemCount());

        idle(300);
        tap(find(board(), "本期"));
        // 本期 puts the picker back on the newest draw's sum.
        assertEquals(newest, picker().getValue());
    }

    @Test
    public void pickingANumberDrawnInTheLastTwoDrawsRecommendsTheNext() {
        int number = 0;
        // Takes the last number of draw 0 that is also in draw 1. Zero means there is none, so the
        // assertion makes this a precondition on the data.
        for (int n : draws.get(0)) if (draws.get(1).contains(n)) number = n;
        assertTrue(number > 0);
        menu("連莊版路");
        UserProfile.get().setVip(true);
        UserProfile.get().setVipDeadline(System.currentTimeMillis() + 86400000L);
        // The number is chosen from consecutivePeriodSelectRv by its two-digit label, after VIP
        // has been granted.
        tap(find(main.findViewById(R.id.consecutivePeriodSelectRv), String.format("%02d", number)));
        idle(100);
        // This label has no trailing space, unlike " 下期-推薦 " on the sum board, so each board
        // formats its own label.
        assertEquals(" 下期-推薦", row(0).info_1.getText().toString());
        assertEquals(String.format(" 上期-%02d連", number), row(1).info_1.getText().toString());
        // Draws 0 and 1 both hold the number, so the first pair is index 1: row 1 is draw 0 and
        // row 2 is draw 1.
        assertEquals(dates.get(1), row(2).info_2.getText().toString());
    }

    private void menu(String title) {
        // The idle calls before and after the tap separate it from earlier taps and let the new
        // board settle before it is read.
        idle(600);
        tap(find(main.findViewById(R.id.mainActivity_frameLayout), title));
        idle(100);
    }

    /** The board on screen. */
    private LinearLayout board() {
        // Looks only at direct children of the fragment's view and takes the first visible
        // LinearLayout, which relies on the other boards being hidden.
        ViewGroup layout = (ViewGroup) main.getSupportFragmentManager().findFragmentById(R.id.mainActivity_frameLayout).getView();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof LinearLayout && child.getVisibility() == View.VISIBLE) return (LinearLayout) child;
        }
        throw new AssertionError("no board on screen");
    }

    private RecyclerView list() {
        // The board's RecyclerView is expected to be its first child.
        return (RecyclerView) board().getChildAt(0);
    }

    private NumberPicker picker() {
        return board().findViewById(R.id.numberPicker);
    }

    private String text(int id) {
        return ((TextView) board().findViewById(id)).getText().toString();
    }

    private int number(int position, int ball) {
        // A blank ball makes parseInt throw, so this is only for balls that show a number.
        return Integer.parseInt(row(position).ballNum[ball].getText().toString());
    }

    private ViewHolder_HistoryListItem row(int position) {
        ViewHolder_HistoryListItem row = (ViewHolder_HistoryListItem) list().findViewHolderForAdapterPosition(position);
        assertTrue("row " + position + " on screen", row != null);
        return row;
    }
}
