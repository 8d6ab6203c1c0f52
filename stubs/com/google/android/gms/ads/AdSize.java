// Stand-in for Google Mobile Ads: AdSize (19.x), a banner size in dp; nothing is drawn at it.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    /** Full width, automatic height (-1 and -2, as the real constant marks them). */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The asked width with a standard banner height of 50 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
