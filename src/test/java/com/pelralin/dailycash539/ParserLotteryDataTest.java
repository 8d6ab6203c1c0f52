package com.pelralin.dailycash539;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.singletonClass.DailyCash539_Data;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import lottery.LotterySite;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ParserLotteryData reads the stand-in lottery pages (stubs/lottery) built from draws.csv and must
 * come back with the newest getPastCount draws of that file, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class ParserLotteryDataTest {
    private static final File DATA = new File("stubs/lottery/draws.csv");
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy/MM");

    private final List<String> dates = new ArrayList<>();
    private final List<Integer> periods = new ArrayList<>();
    private final List<List<Integer>> nums = new ArrayList<>();

    @BeforeClass
    public static void startSite() throws Exception {
        // Set once for the class, before any test runs, so both tests read pages of the same site.
        System.setProperty("dailycash539.lottery.base", LotterySite.start(DATA));
    }

    private void readExpected() throws Exception {
        List<String> lines = new ArrayList<>(Files.readAllLines(DATA.toPath()));
        lines.remove(0);
        // Drops the header and sorts lines in descending order, which puts the newest draw first
        // because each line starts with a fixed-width date: "2024/03/05" sorts before
        // "2024/02/28".
        lines.sort((a, b) -> b.compareTo(a));
        // subList throws if the file holds fewer draws than getPastCount.
        for (String line : lines.subList(0, DailyCash539_Data.get().getPastCount())) {
            String[] f = line.split(",");
            dates.add(f[0]);
            periods.add(Integer.valueOf(f[1]));
            List<Integer> draw = new ArrayList<>();
            // Columns 2 to 6 are the five numbers, kept in file order and not sorted.
            for (int i = 2; i < 7; i++) draw.add(Integer.valueOf(f[i]));
            nums.add(draw);
        }
    }

    @Test
    public void historyComesFromTheDrawListPages() throws Exception {
        readExpected();
        final boolean[] notified = {false};
        Observer<Object> observer = new Observer<Object>() {
            @Override
            public void update(Object data) {
                notified[0] = true;
            }
        };
        DailyCash539_Data.get().registerObserver(observer);
        DailyCash539_Data.get().parserData();
        // Polls for up to 60 seconds, sleeping 20 ms and draining the main looper each round so an
        // observer callback posted there can run.
        for (long end = System.currentTimeMillis() + 60000; !notified[0] && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Unregistered before the assertions, so a failing test does not leave the observer on the
        // shared singleton.
        DailyCash539_Data.get().unRegisterObserver(observer);
        assertTrue(notified[0]);
        assertEquals(dates, DailyCash539_Data.get().getDateList());
        assertEquals(periods, DailyCash539_Data.get().getPeriodList());
        assertEquals(nums, DailyCash539_Data.get().getSortNumList());
        assertEquals(300, DailyCash539_Data.get().getCount());
    }

    @Test
    public void monthFormGivesTheSameDrawsAcrossAMonthWithNone() throws Exception {
        readExpected();
        // A month inside the range of those draws has none: the form answers it with "查無資料"
        // (as it does each month from now back to the newest draw) and the parser steps past it.
        boolean monthWithNone = false;
        // Walks from the oldest draw's month up to, but not including, the newest draw's month;
        // dates is newest first, so its last entry is the oldest. For draws from 2023/11 to
        // 2024/02, it checks 2023/11, 2023/12 and 2024/01.
        for (YearMonth month = YearMonth.parse(dates.get(dates.size() - 1).substring(0, 7), MONTH); month.isBefore(YearMonth.parse(dates.get(0).substring(0, 7), MONTH)); month = month.plusMonths(1)) {
            String prefix = month.format(MONTH);
            monthWithNone |= dates.stream().noneMatch(date -> date.startsWith(prefix));
        }
        assertTrue(monthWithNone);

        ParserLotteryData parser = new ParserLotteryData(result -> { });
        Method form = ParserLotteryData.class.getDeclaredMethod("parserTaiwanLottery");
        form.setAccessible(true);
        // invoke runs the parse on this thread, so the private lists are complete when it returns
        // and the empty callback is never needed.
        form.invoke(parser);
        assertEquals(dates, field(parser, "dateList"));
        assertEquals(periods, field(parser, "periodList"));
        assertEquals(nums, field(parser, "numList"));
    }

    private static Object field(ParserLotteryData parser, String name) throws Exception {
        Field field = ParserLotteryData.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(parser);
    }
}
