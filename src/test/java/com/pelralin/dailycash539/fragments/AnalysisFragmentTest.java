/*
 * Checks the charts of the draw-analysis screen against counts worked out here from the same
 * draws. setUp turns the newest draws into five-number arrays and opens the screen. menu taps a
 * title between idles, and shown collects the visible charts of the fragment in the main frame.
 * Each test recomputes number counts, streaks, tail counts or sums and compares them bar by bar.
 * The VIP helper sets UserProfile flags before opening the odds chart, and tearDown calls
 * freshDrawStore after every test.
 */
package com.pelralin.dailycash539.fragments;

import static com.pelralin.dailycash539.activitys.AppScreen.find;
import static com.pelralin.dailycash539.activitys.AppScreen.idle;
import static com.pelralin.dailycash539.activitys.AppScreen.inDialog;
import static com.pelralin.dailycash539.activitys.AppScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.activitys.AppScreen;
import com.pelralin.dailycash539.activitys.MainActivity;
import com.pelralin.dailycash539.singletonClass.UserProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** "號碼分析": charts whose values are counted from the draws of draws.csv. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class AnalysisFragmentTest {
    /** The newest 300 draws of the data file, newest first. */
    private final List<int[]> draws = new ArrayList<>();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        for (String[] f : AppScreen.newestDraws()) {
            int[] draw = new int[5];
            // Fields 2 to 6 of each row are read as the five drawn numbers.
            for (int i = 0; i < 5; i++) draw[i] = Integer.parseInt(f[2 + i]);
            draws.add(draw);
        }

        // Every test starts on the first chart of this screen.
        main = AppScreen.openDrawScreen("號碼分析");
    }

    @After
    public void tearDown() throws Exception {
        AppScreen.freshDrawStore();
    }

    /**
     * A linear scan is enough because a draw holds only five numbers.
     */
    private boolean drawn(int[] draw, int number) {
        for (int n : draw) if (n == number) return true;
        return false;
    }

    @Test
    public void theFirstChartCountsTheDrawsOfEachNumber() {
        // The first visible chart's first data set holds one bar per number.
        BarDataSet bars = (BarDataSet) shown().get(0).getData().getDataSets().get(0);
        assertEquals("開出期數 ( 近300期 ) ", bars.getLabel());
        assertEquals(39, bars.getValues().size());
        for (int number = 1; number <= 39; number++) {
            int count = 0;
            for (int[] draw : draws) if (drawn(draw, number)) count++;
            BarEntry bar = bars.getValues().get(number - 1);
            // Bars are in number order with x equal to the number, so get(number - 1) is that
            // number's bar.
            assertEquals(number, bar.getX(), 0);
            // For example, a number drawn in 40 of the 300 draws must have a bar 40 high.
            assertEquals("number " + number, count, bar.getY(), 0);
        }
    }

    @Test
    public void theMenuShowsTheStreaksTheTailsAndTheSumsOfTheDraws() {
        menu("未開累計");
        List<BarEntry> streaks = ((BarDataSet) shown().get(0).getData().getDataSets().get(0)).getValues();
        for (int number = 1; number <= 39; number++) {
            // The streak counts how many of the newest draws in a row miss the number. Because
            // draws is newest first, counting stops at the first draw that holds it, and a number
            // missing from every draw reaches draws.size().
            int streak = 0;
            while (streak < draws.size() && !drawn(draws.get(streak), number)) streak++;
            assertEquals("number " + number, streak, streaks.get(number - 1).getY(), 0);
        }

        menu("尾數統計");
        CombinedData tails = (CombinedData) shown().get(0).getData();
        List<BarEntry> tailBars = ((BarDataSet) tails.getBarData().getDataSets().get(0)).getValues();
        List<Entry> tailLine = ((LineDataSet) tails.getLineData().getDataSets().get(0)).getValues();
        for (int tail = 0; tail < 10; tail++) {
            int count = 0;
            // n % 10 takes the last digit, so 7, 17, 27 and 37 all count for tail 7, and tail 0
            // takes 10, 20 and 30.
            for (int[] draw : draws) for (int n : draw) if (n % 10 == tail) count++;
            assertEquals("tail " + tail, count, tailBars.get(tail).getY(), 0);
            // The average line sits 300 * 5 / 9 / 10 (16, whole numbers) below each bar.
            assertEquals("tail " + tail, count - 16, tailLine.get(tail).getY(), 0);
        }

        menu("總分趨勢");
        // The sum chart is a combined chart whose bar part holds one bar per draw.
        List<BarEntry> sums = ((BarDataSet) ((CombinedData) shown().get(0).getData()).getBarData().getDataSets().get(0)).getValues();
        assertEquals(300, sums.size());
        for (int i = 0; i < 300; i++) {
            int sum = 0;
            // draws is newest first but the chart runs oldest first, so bar i matches
            // draws.get(299 - i): bar 0 is the oldest of the 300 draws and bar 299 the newest.
            for (int n : draws.get(299 - i)) sum += n;
            assertEquals("oldest first, bar " + i, sum, sums.get(i).getY(), 0);
        }

        menu("綜合分析");
        // The combined view shows four visible charts at once.
        assertEquals(4, shown().size());
    }

    @Test
    public void nextDrawOddsAreForVipsAndMarkTheFiveLikeliestInRed() {
        menu("下期機率");
        // Without VIP the item only raises a dialog, and the draw-count chart stays on screen,
        // identified by its label.
        assertNotNull(inDialog("需要VIP權限"));
        assertEquals("開出期數 ( 近300期 ) ", ((BarDataSet) shown().get(0).getData().getDataSets().get(0)).getLabel());
        // Dismissed so the next tap reaches the screen and not the dialog.
        AppScreen.dialogs().get(0).dismiss();

        BarDataSet odds = vipOdds();
        assertEquals("號碼下期開出機率參考", odds.getLabel());
        assertEquals(39, odds.getValues().size());
        // The five highest values, ties going to the lower number.
        List<Integer> order = new ArrayList<>();
        for (int number = 1; number <= 39; number++) order.add(number);
        // Sorts numbers by bar height, highest first. List.sort is stable, so equal heights keep
        // ascending order and the lower number wins a tie.
        order.sort((a, b) -> Float.compare(odds.getValues().get(b - 1).getY(), odds.getValues().get(a - 1).getY()));
        Set<Integer> red = new TreeSet<>();
        // Bar colour index i belongs to number i + 1; the numbers whose bar is red are collected.
        for (int i = 0; i < 39; i++) if (odds.getColor(i) == Color.RED) red.add(i + 1);
        assertEquals(new TreeSet<>(order.subList(0, 5)), red);
    }

    @Test
    public void nextDrawOddsAreWorkedOutWhereTheDecimalSeparatorIsAComma() {
        Locale saved = Locale.getDefault();
        // The German locale writes decimals with a comma, and the odds must still come out for all
        // 39 numbers.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(39, vipOdds().getValues().size());
        } finally {
            Locale.setDefault(saved);
        }
    }

    /** The odds chart that "下期機率" shows a VIP. */
    private BarDataSet vipOdds() {
        UserProfile.get().setVip(true);
        // VIP with a deadline 86,400,000 ms (one day) ahead makes the item open the odds chart
        // instead of the VIP dialog.
        UserProfile.get().setVipDeadline(System.currentTimeMillis() + 86400000L);
        menu("下期機率");
        return (BarDataSet) shown().get(0).getData().getDataSets().get(0);
    }

    private void menu(String title) {
        // Idles before the tap and after it, so the tap lands once earlier work has settled and
        // the new chart is in place before shown reads it.
        idle(600);
        tap(find(main.findViewById(R.id.mainActivity_frameLayout), title));
        idle(100);
    }

    /** The charts on screen. */
    private List<Chart<?>> shown() {
        // Only direct children of the fragment's root view are searched, and hidden charts are
        // skipped, so the list holds what the current item shows.
        ViewGroup layout = (ViewGroup) main.getSupportFragmentManager().findFragmentById(R.id.mainActivity_frameLayout).getView();
        List<Chart<?>> charts = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof Chart && child.getVisibility() == View.VISIBLE) charts.add((Chart<?>) child);
        }
        return charts;
    }
}
