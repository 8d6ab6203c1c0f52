// Stand-in for Google Mobile Ads: InterstitialAd (19.x); loads at once, and a shown ad opens and closes.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
        mainHandler.post(() -> {
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return false;
    }

    /** An ad is shown once: it is used up, then opened and closed on the main looper. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        mainHandler.post(() -> {
            if (adListener == null) return;
            adListener.onAdOpened();
            adListener.onAdClosed();
        });
    }
}
