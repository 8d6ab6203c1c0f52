/*
 * Keeps one app-wide interstitial ad, loads it only while the remote interstitial switch is on,
 * and shows it at most once per five-minute cooldown. Callers get the instance with get() and can
 * swap in a fresh one with initialize(). initInterstitialAd must be called before loadAd, because
 * loadAd uses the ad object without a null check. showDelay puts up a non-cancelable progress
 * dialog and shows the ad after a short delay. When the ad closes, the listener prompts about VIP
 * membership and requests the next ad.
 */
package com.pelralin.dailycash539.ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pelralin.dailycash539.Prompt;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.dialogs.ProgressDialog;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;

import java.lang.reflect.Constructor;

public class Interstitial_Ads extends AdListener {
    private static Interstitial_Ads interstitial_ads = new Interstitial_Ads();

    public static Interstitial_Ads get() {
        return interstitial_ads;
    }

    private InterstitialAd interstitialAd;
    private String interstitialAds_code;
    /**
     * Five minutes in milliseconds; showDelay compares elapsed wall-clock time against it.
     */
    private final long cooldownTime = 300000l;
    private long lastShowTime;
    /**
     * This value is passed to postDelayed, which takes milliseconds, so the delay is 1800 ms.
     */
    private final long showDelayTime = 30 * 60l;
    private Context context;
    private boolean initAd;

    private Interstitial_Ads() {
        // Backdates the last show so the cooldown ends one minute after construction: elapsed time
        // starts at 300000 - 60000 = 240000 ms and reaches 300000 after 60 s.
        lastShowTime = System.currentTimeMillis() - cooldownTime + (60 * 1000l);
    }

    public Interstitial_Ads initialize() {
        try {
            // Builds a new instance through the private constructor and stores it as the shared
            // one, which resets the cooldown, context and ad; get() returns the new instance
            // afterwards. If reflection fails, the previous instance is kept and returned.
            Constructor<Interstitial_Ads> constructor = Interstitial_Ads.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            interstitial_ads = constructor.newInstance();
        } catch (Exception e) {
            Log.d("error", "Interstitial_Ads.deleteClass() : " + e.getMessage());
        }
        return interstitial_ads;
    }
    public Interstitial_Ads initInterstitialAd(Context context) {
        this.context = context;

        interstitialAd = new InterstitialAd(context);
        // This object is its own listener, so onAdClosed can reload after each close.
        interstitialAd.setAdListener(this);

        interstitialAds_code = context.getString(R.string.interstitialAds_code);
        interstitialAd.setAdUnitId(interstitialAds_code);

        initAd = true;
        return this;
    }

    public void loadAd() {
        if (Parameter.get().getAds().isInterstitialStatus() == false) {
            return;
        }

        // Skips a second request while one is already in flight.
        if (interstitialAd.isLoading()) {
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public boolean isInitAd() {
        return initAd;
    }

    public void show() {
        try {
            // The timestamp is set even when no ad is loaded, so a show attempt with nothing ready
            // still restarts the cooldown.
            lastShowTime = System.currentTimeMillis();

            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } catch (Exception e) {
            Log.d("error", "Interstitial_Ads.show() : " + e.getMessage());
        }
    }

    public void showDelay(Context context) {
        if (UserProfile.get().isVip() || Parameter.get().getAds().isInterstitialStatus() == false) {
            return;
        }

        try {
            // All three conditions must hold: the ad object exists, an ad is ready, and
            // cooldownTime has passed. Otherwise nothing is shown and no dialog appears.
            if (interstitialAd != null &&
                    interstitialAd.isLoaded() &&
                    (System.currentTimeMillis() - lastShowTime) >= cooldownTime) {
                ProgressDialog infoDialog = new ProgressDialog.Builder(context)
                        .setMessage("播放贊助廣告...")
                        .setCancelable(false)
                        .show();

                // A Handler built without a looper binds to the calling thread's looper, so
                // showDelay needs a thread that has one, normally the main thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacks(this);
                        show();
                        infoDialog.dismiss();
                    }
                }, showDelayTime);
            }
        } catch (Exception e) {
            Log.d("error", "Interstitial_Ads.showDelay() : " + e.getMessage());
        }
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();

        // Uses the context stored by initInterstitialAd, not the one passed to showDelay.
        Prompt.vipJoinSkipAds(context);
        loadAd();
    }
}
