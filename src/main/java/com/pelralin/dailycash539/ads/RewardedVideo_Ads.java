/*
 * Keeps a pool of up to two preloaded rewarded video ads and reports through a
 * ResultListener<Boolean> whether the user earned a reward. loadAd tops the pool up while the
 * remote reward switch is on, and an ad that fails to load is dropped so the next loadAd replaces
 * it. show takes the first loaded ad out of the pool and attaches a callback that delivers the
 * result, clears the listener and refills the pool. initRewardedAd must run before loadAd, because
 * every ad is built from the stored activity and ad unit string.
 */
package com.pelralin.dailycash539.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.interfaces.ResultListener;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class RewardedVideo_Ads {
    private static RewardedVideo_Ads rewardedVideo_ads = new RewardedVideo_Ads();

    public static RewardedVideo_Ads get() {
        return rewardedVideo_ads;
    }

    /**
     * Target pool size; loadAd adds ads until the list holds this many.
     */
    private static final int adCount = 2;
    /**
     * Minimum gap in milliseconds after an earned reward before show does anything.
     */
    private static final long cooldownLimit = 1500L;
    /**
     * Set only when a reward is earned, so failures and closes without a reward do not start the
     * cooldown.
     */
    private long lastShow = 0;
    private List<RewardedAd> rewardedAdList = new ArrayList<>();
    private String rewardedAds_code;
    /**
     * Holds the caller's listener for the current show. It is cleared after the first result or on
     * close, so a later callback cannot report twice.
     */
    private ResultListener<Boolean> resultListener;
    private Activity activity;
    private boolean initAd;

    private RewardedVideo_Ads() {

    }

    /**
     * Swaps in a new instance through the private constructor, which empties the pool and drops
     * the activity and listener; get() then returns the new instance. If reflection fails, the old
     * instance is kept.
     */
    public RewardedVideo_Ads initialize() {
        try {
            Constructor<RewardedVideo_Ads> constructor = RewardedVideo_Ads.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            rewardedVideo_ads = constructor.newInstance();
        } catch (Exception e) {
            Log.d("error", "RewardedVideo_Ads.deleteClass() : " + e.getMessage());
        }
        return rewardedVideo_ads;
    }

    public RewardedVideo_Ads initRewardedAd(Activity activity) {
        this.activity = activity;

        rewardedAds_code = activity.getString(R.string.rewardedAds_code);

        initAd = true;
        return this;
    }

    public void loadAd() {
        if (Parameter.get().getAds().isRewardStatus() == false) {
            return;
        }

        if (rewardedAdList == null) {
            rewardedAdList = new ArrayList<>();
        }
        // Ads that are still loading count toward the size, so repeated calls do not duplicate
        // requests. For example, with one ad left after a show, exactly one new ad is created.
        if (rewardedAdList.size() < adCount) {
            while (rewardedAdList.size() < adCount) {
                rewardedAdList.add(createRewardedAd());
            }
        }
    }

    public boolean isInitAd() {
        return initAd;
    }

    private RewardedAd createRewardedAd() {
        RewardedAd rewardedAd = new RewardedAd(activity, rewardedAds_code);
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {

            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError adError) {
                // Removing the failed ad makes room for a replacement on the next loadAd; loaded
                // ads stay in the list until they are shown.
                rewardedAdList.remove(rewardedAd);
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);

        return rewardedAd;
    }

    public void returnResult(boolean result) {
        if (resultListener != null) {
            resultListener.getResult(result);
        }
    }

    public void removeResultListener() {
        resultListener = null;
    }

    private RewardedAdCallback createRewardedAdCallback() {
        return new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {

            }

            @Override
            public void onRewardedAdClosed() {
                // Closing without earning a reward sends no result; the listener is simply
                // dropped.
                removeResultListener();
                loadAd();
            }

            @Override
            public void onUserEarnedReward(RewardItem reward) {
                lastShow = System.currentTimeMillis();

                returnResult(true);
                removeResultListener();
            }

            @Override
            public void onRewardedAdFailedToShow(AdError adError) {
                super.onRewardedAdFailedToShow(adError);
                returnResult(false);
                removeResultListener();
                loadAd();
            }
        };
    }

    public void show(ResultListener<Boolean> resultListener) {
        // A call within 1.5 s of the last earned reward returns without calling the listener. For
        // example, with a reward at t and a call at t+1000 ms, 1000 < 1500, so the call is
        // ignored.
        if (System.currentTimeMillis() - lastShow < cooldownLimit) {
            return;
        }

        this.resultListener = resultListener;

        // VIP users get a success result without watching an ad.
        if (UserProfile.get().isVip()) {
            returnResult(true);
            return;
        }

        if (Parameter.get().getAds().isRewardStatus() == false) {
            returnResult(false);
            return;
        }

        boolean canShow = false;
        for (RewardedAd rewardedAd : rewardedAdList) {
            if (rewardedAd.isLoaded()) {
                // The break right after the removal stops the for-each before its iterator
                // advances past the changed list.
                rewardedAdList.remove(rewardedAd);
                rewardedAd.show(activity, createRewardedAdCallback());
                canShow = true;
                break;
            }
        }

        // When no ad is loaded, the caller gets false at once and the pool is refilled for the
        // next attempt.
        if (canShow == false) {
            returnResult(false);
            loadAd();
        }
    }
}
