package com.pelralin.dailycash539.fragments;

import static com.pelralin.dailycash539.activitys.AppScreen.find;
import static com.pelralin.dailycash539.activitys.AppScreen.idle;
import static com.pelralin.dailycash539.activitys.AppScreen.inDialog;
import static com.pelralin.dailycash539.activitys.AppScreen.tap;
import static com.pelralin.dailycash539.activitys.AppScreen.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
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
import com.pelralin.dailycash539.singletonClass.DailyCash539_Data;
import com.pelralin.dailycash539.singletonClass.UserProfile;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import lottery.LotterySite;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** "號碼分析": charts whose values are counted from the draws of draws.csv. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class AnalysisFragmentTest {
    private static final File DATA = new File("stubs/lottery/draws.csv");
    private static String site;

    /** The newest 300 draws of the data file, newest first. */
    private final List<int[]> draws = new ArrayList<>();
    private MainActivity main;

    @BeforeClass
    public static void startSite() throws Exception {
        site = LotterySite.start(DATA);
    }

    @Before
    public void setUp() throws Exception {
        List<String> lines = new ArrayList<>(Files.readAllLines(DATA.toPath()));
        lines.remove(0);
        lines.sort((a, b) -> b.compareTo(a));
        for (String line : lines.subList(0, 300)) {
            String[] f = line.split(",");
            int[] draw = new int[5];
            for (int i = 0; i < 5; i++) draw[i] = Integer.parseInt(f[2 + i]);
            draws.add(draw);
        }

        AppScreen.reset();
        System.setProperty("dailycash539.lottery.base", site);
        freshDrawStore();
        UserProfile.get().setUid("user1");
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("LOGIN_FINISH", true)).setup().get();
        idle(600);
        ((ViewGroup) main.findViewById(R.id.mainActivity_buttonLayout)).getChildAt(0).performClick();
        idle(600);
        tapInDialog("號碼分析");
        idle(100);
        for (long end = System.currentTimeMillis() + 60000; DailyCash539_Data.get().getListSize() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        idle(100);
    }

    @After
    public void tearDown() throws Exception {
        freshDrawStore();
    }

    /** A fresh draw store: no observers or unfinished download of another test. */
    private static void freshDrawStore() throws Exception {
        Constructor<DailyCash539_Data> make = DailyCash539_Data.class.getDeclaredConstructor();
        make.setAccessible(true);
        Field store = DailyCash539_Data.class.getDeclaredField("dailyCash539_Data");
        store.setAccessible(true);
        store.set(null, make.newInstance());
    }

    private boolean drawn(int[] draw, int number) {
        for (int n : draw) if (n == number) return true;
        return false;
    }

    @Test
    public void theFirstChartCountsTheDrawsOfEachNumber() {
        BarDataSet bars = (BarDataSet) shown().get(0).getData().getDataSets().get(0);
        assertEquals("開出期數 ( 近300期 ) ", bars.getLabel());
        assertEquals(39, bars.getValues().size());
        for (int number = 1; number <= 39; number++) {
            int count = 0;
            for (int[] draw : draws) if (drawn(draw, number)) count++;
            BarEntry bar = bars.getValues().get(number - 1);
            assertEquals(number, bar.getX(), 0);
            assertEquals("number " + number, count, bar.getY(), 0);
        }
    }

    @Test
    public void theMenuShowsTheStreaksTheTailsAndTheSumsOfTheDraws() {
        menu("未開累計");
        List<BarEntry> streaks = ((BarDataSet) shown().get(0).getData().getDataSets().get(0)).getValues();
        for (int number = 1; number <= 39; number++) {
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
            for (int[] draw : draws) for (int n : draw) if (n % 10 == tail) count++;
            assertEquals("tail " + tail, count, tailBars.get(tail).getY(), 0);
            // The average line sits 300 * 5 / 9 / 10 (16, whole numbers) below each bar.
            assertEquals("tail " + tail, count - 16, tailLine.get(tail).getY(), 0);
        }

        menu("總分趨勢");
        List<BarEntry> sums = ((BarDataSet) ((CombinedData) shown().get(0).getData()).getBarData().getDataSets().get(0)).getValues();
        assertEquals(300, sums.size());
        for (int i = 0; i < 300; i++) {
            int sum = 0;
            for (int n : draws.get(299 - i)) sum += n;
            assertEquals("oldest first, bar " + i, sum, sums.get(i).getY(), 0);
        }

        menu("綜合分析");
        assertEquals(4, shown().size());
    }

    @Test
    public void nextDrawOddsAreForVipsAndMarkTheFiveLikeliestInRed() {
        menu("下期機率");
        assertNotNull(inDialog("需要VIP權限"));
        assertEquals("開出期數 ( 近300期 ) ", ((BarDataSet) shown().get(0).getData().getDataSets().get(0)).getLabel());
        AppScreen.dialogs().get(0).dismiss();

        UserProfile.get().setVip(true);
        UserProfile.get().setVipDeadline(System.currentTimeMillis() + 86400000L);
        menu("下期機率");
        BarDataSet odds = (BarDataSet) shown().get(0).getData().getDataSets().get(0);
        assertEquals("號碼下期開出機率參考", odds.getLabel());
        assertEquals(39, odds.getValues().size());
        // The five highest values, ties going to the lower number.
        List<Integer> order = new ArrayList<>();
        for (int number = 1; number <= 39; number++) order.add(number);
        order.sort((a, b) -> Float.compare(odds.getValues().get(b - 1).getY(), odds.getValues().get(a - 1).getY()));
        Set<Integer> red = new TreeSet<>();
        for (int i = 0; i < 39; i++) if (odds.getColor(i) == Color.RED) red.add(i + 1);
        assertEquals(new TreeSet<>(order.subList(0, 5)), red);
    }

    private void menu(String title) {
        idle(600);
        tap(find(main.findViewById(R.id.mainActivity_frameLayout), title));
        idle(100);
    }

    /** The charts on screen. */
    private List<Chart<?>> shown() {
        ViewGroup layout = (ViewGroup) main.getSupportFragmentManager().findFragmentById(R.id.mainActivity_frameLayout).getView();
        List<Chart<?>> charts = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof Chart && child.getVisibility() == View.VISIBLE) charts.add((Chart<?>) child);
        }
        return charts;
    }
}
