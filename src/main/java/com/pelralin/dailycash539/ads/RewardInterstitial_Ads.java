/*
 * Singleton wrapper around one rewarded interstitial ad. initialize swaps the static instance for
 * a fresh one, initRewardInterstitialAd stores the activity and the ad unit id, and loadAd
 * requests an ad and keeps it once loaded. loadAd needs initRewardInterstitialAd first on the same
 * instance, because it uses the stored activity and code.
 */
package com.pelralin.dailycash539.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.singletonClass.Parameter;

import java.lang.reflect.Constructor;

/**
 * The rewarded interstitial ad (激勵插頁式廣告): MainActivity sets it up and loads one ad.
 */
public class RewardInterstitial_Ads {
    /**
     * Not final: initialize replaces it, and get() then returns the new instance.
     */
    private static RewardInterstitial_Ads rewardInterstitial_ads = new RewardInterstitial_Ads();

    public static RewardInterstitial_Ads get() {
        return rewardInterstitial_ads;
    }

    private RewardedInterstitialAd rewardedInterstitialAd;
    private String rewardInterstitialAds_code;
    private Activity activity;
    private boolean initAd;

    private RewardInterstitial_Ads() {

    }

    public RewardInterstitial_Ads initialize() {
        try {
            Constructor<RewardInterstitial_Ads> constructor = RewardInterstitial_Ads.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            // A fresh instance starts with no activity, code or ad, and initAd is false. Callers
            // that still hold the old instance keep using it.
            rewardInterstitial_ads = constructor.newInstance();
        } catch (Exception e) {
            Log.d("error", "RewardInterstitial_Ads.deleteClass() : " + e.getMessage());
        }
        return rewardInterstitial_ads;
    }

    public RewardInterstitial_Ads initRewardInterstitialAd(Activity activity) {
        this.activity = activity;

        // Reads the ad unit id from string resources.
        rewardInterstitialAds_code = activity.getString(R.string.rewardInterstitialAds_code);

        initAd = true;
        return this;
    }

    public void loadAd() {
        // The remote flag is checked on every load. Turning it off stops later loads but keeps any
        // ad already held.
        if (Parameter.get().getAds().isRewardStatus() == false) {
            return;
        }

        RewardedInterstitialAd.load(activity, rewardInterstitialAds_code, new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedInterstitialAd ad) {
                // Only the latest loaded ad is kept; a new load replaces it.
                rewardedInterstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

            }
        });
    }

    public boolean isInitAd() {
        return initAd;
    }
}
