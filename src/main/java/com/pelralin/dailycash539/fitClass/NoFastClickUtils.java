package com.pelralin.dailycash539.fitClass;

import android.os.SystemClock;

/**
 * Drops taps that come too soon after the last accepted one. One timestamp is shared by every
 * caller, so a tap on one view also blocks a quick tap on another.
 */
public class NoFastClickUtils {
    private static final long defaultTime = 500;
    /**
     * Time of the last accepted tap. The start value lies far in the past, so the first tap is
     * always accepted.
     */
    private static long lastClickTime = Long.MIN_VALUE;

    public static boolean isFastClick() {
        return isFastClick(defaultTime);
    }

    /**
     * True when less than time ms have passed since the last accepted tap; such a tap does not
     * move the timestamp. Otherwise the tap is accepted and its time kept.
     */
    public static boolean isFastClick(long time) {
        long now = SystemClock.elapsedRealtime();
        if (now < lastClickTime + time) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
