/*
 * Tests of the 歷史號碼 list opened by AppScreen.openDrawScreen. The expected rows are rebuilt from
 * the rows of AppScreen.newestDraws and compared with the view holders the RecyclerView has laid
 * out. tearDown calls AppScreen.freshDrawStore after each test. The tests check the order and
 * content of the rows, then the marking of a tapped number across rows.
 */
package com.pelralin.dailycash539.fragments;

import static com.pelralin.dailycash539.activitys.AppScreen.idle;
import static com.pelralin.dailycash539.activitys.AppScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.activitys.AppScreen;
import com.pelralin.dailycash539.activitys.MainActivity;
import com.pelralin.dailycash539.viewHolder.ViewHolder_HistoryListItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** "歷史號碼": the draws the stand-in lottery pages serve from draws.csv, newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class HistoryDataFragmentTest {
    private MainActivity main;
    /**
     * The first RecyclerView found depth-first inside the fragment held by
     * mainActivity_frameLayout.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        main = AppScreen.openDrawScreen("歷史號碼");
        list = findList(main.getSupportFragmentManager().findFragmentById(R.id.mainActivity_frameLayout).getView());
    }

    @After
    public void tearDown() throws Exception {
        AppScreen.freshDrawStore();
    }

    /** The newest 300 draws of the data file, newest first: date, period, then the sorted numbers. */
    private static List<String[]> draws() throws Exception {
        List<String[]> draws = new ArrayList<>();
        for (String[] f : AppScreen.newestDraws()) {
            int[] nums = new int[5];
            for (int i = 0; i < 5; i++) nums[i] = Integer.parseInt(f[2 + i]);
            Arrays.sort(nums);
            String[] draw = new String[7];
            draw[0] = f[0];
            draw[1] = f[1];
            for (int i = 0; i < 5; i++) draw[2 + i] = String.format("%02d", nums[i]);
            draws.add(draw);
        }
        return draws;
    }

    @Test
    public void theListShowsTheDrawsNewestFirst() throws Exception {
        List<String[]> draws = draws();
        assertEquals(View.VISIBLE, list.getVisibility());
        // The adapter holds exactly the 300 rows of the data set.
        assertEquals(300, list.getAdapter().getItemCount());
        // Only the first two positions are checked, since a row that is not laid out has no holder
        // for row() to return.
        for (int position = 0; position < 2; position++) {
            String[] draw = draws.get(position);
            ViewHolder_HistoryListItem row = row(position);
            assertEquals(draw[0], row.info_2.getText().toString());
            // Only the newest row differs: its info_1 is "最新 " followed by the period with its
            // first six characters dropped, while every other row shows the full period.
            assertEquals(position == 0 ? "最新 " + draw[1].substring(6) : draw[1], row.info_1.getText().toString());
            for (int i = 0; i < 5; i++) assertEquals(draw[2 + i], row.ballNum[i].getText().toString());
        }
    }

    @Test
    public void tappingANumberMarksItInEveryDrawAndTappingAgainClears() throws Exception {
        List<String[]> draws = draws();
        // A number of the newest draw drawn again in the next two.
        int ball = 0;
        while (!Arrays.asList(draws.get(1)).contains(draws.get(0)[2 + ball]) && !Arrays.asList(draws.get(2)).contains(draws.get(0)[2 + ball])) ball++;
        String picked = draws.get(0)[2 + ball];
        tap(row(0).ball[ball]);
        idle(100);
        for (int position = 0; position < 3; position++) {
            ViewHolder_HistoryListItem row = row(position);
            for (int i = 0; i < 5; i++) {
                // After one tap, every ball in the first three rows showing the picked number
                // keeps ball_base and every other ball turns ball_gray, the tapped row included.
                int expected = draws.get(position)[2 + i].equals(picked) ? R.drawable.ball_base : R.drawable.ball_gray;
                assertEquals(position + "/" + i, expected, shadowOf(row.ballImg[i].getDrawable()).getCreatedFromResId());
            }
        }
        tap(row(0).ball[ball]);
        idle(100);
        for (int i = 0; i < 5; i++) {
            // A second tap on the same ball clears the marking, so all of row 1 is back to
            // ball_base.
            assertEquals(R.drawable.ball_base, shadowOf(row(1).ballImg[i].getDrawable()).getCreatedFromResId());
        }
    }

    private ViewHolder_HistoryListItem row(int position) {
        // A null holder means the position is not laid out, and the assertion then names the
        // missing row.
        ViewHolder_HistoryListItem row = (ViewHolder_HistoryListItem) list.findViewHolderForAdapterPosition(position);
        assertTrue("row " + position + " on screen", row != null);
        return row;
    }

    private static RecyclerView findList(View view) {
        // A depth-first search that returns the first RecyclerView met, or null when the tree has
        // none.
        if (view instanceof RecyclerView) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
