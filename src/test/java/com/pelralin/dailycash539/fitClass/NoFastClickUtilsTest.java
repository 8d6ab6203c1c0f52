package com.pelralin.dailycash539.fitClass;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class NoFastClickUtilsTest {
    /**
     * One test, because the last accepted tap is kept in a static field across tests.
     */
    @Test
    public void tapsWithinTheWindowOfTheLastAcceptedTapAreDropped() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        assertFalse(NoFastClickUtils.isFastClick(1000L));
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        assertTrue(NoFastClickUtils.isFastClick(1000L));
        // The dropped tap did not move the window: 1000 ms after the accepted one is free again.
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        assertFalse(NoFastClickUtils.isFastClick(1000L));
        // Each caller's own window counts from the shared last tap.
        ShadowSystemClock.advanceBy(Duration.ofMillis(250));
        assertFalse(NoFastClickUtils.isFastClick(200));
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        assertTrue(NoFastClickUtils.isFastClick(200));
        assertTrue(NoFastClickUtils.isFastClick());
    }
}
