/*
 * Pins down getPeriod, which numbers draw days, and getNextDate, which steps to the following draw
 * date, using dates in early January 2024.
 */
package com.pelralin.dailycash539.fitClass;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DailyCash539UtilTest {
    @Test
    public void periodCountsDrawDaysAndSkipsSundays() throws Exception {
        // 2024/01/01 is a Monday: draws run Monday to Saturday.
        assertEquals(113000001L, DailyCash539Util.getPeriod("2024/01/01"));
        assertEquals(113000006L, DailyCash539Util.getPeriod("2024/01/06"));
        // Saturday the 6th is the sixth draw and Sunday the 7th has none, so Monday the 8th ends
        // in 7, not 8.
        assertEquals(113000007L, DailyCash539Util.getPeriod("2024/01/08"));
    }

    @Test
    public void periodIsTheSameInATimeZoneBehindGmt() throws Exception {
        TimeZone saved = TimeZone.getDefault();
        // Local midnight in a zone behind GMT falls on a different UTC day, yet the 8th must still
        // give draw 7.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            assertEquals(113000007L, DailyCash539Util.getPeriod("2024/01/08"));
        } finally {
            // Restores the JVM-wide default so later tests do not run in New York time.
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void nextDateAfterSaturdayIsMonday() throws Exception {
        // Saturday skips Sunday and goes to Monday; a weekday just moves to the next day.
        assertEquals("2024/01/08", DailyCash539Util.getNextDate("2024/01/06"));
        assertEquals("2024/01/03", DailyCash539Util.getNextDate("2024/01/02"));
    }
}
