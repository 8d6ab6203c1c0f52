// Stand-in for Google Mobile Ads: formats.NativeAd (19.x), only for its nested Image type.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
