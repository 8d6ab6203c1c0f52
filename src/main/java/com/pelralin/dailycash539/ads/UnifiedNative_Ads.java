/*
 * Loads a batch of native ads for one list and notifies registered observers when the batch is
 * done, passing this object so they can call getNativeAds. Loading starts inside the constructor.
 * Observers should therefore register right after construction; one that registers after loading
 * has ended is never told. destroy releases the ads. The static helpers inflate the ad row and
 * fill its asset views from one ad.
 */
package com.pelralin.dailycash539.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.interfaces.Subject;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads native ads for a list. When loading ends, observers receive this object and read the ads
 * with getNativeAds(). Nothing loads for VIP users or while native ads are turned off.
 */
public class UnifiedNative_Ads implements Subject {
    private static final int DEFAULT_AD_COUNT = 3;

    private List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    private List<Observer> listObservers;
    private AdLoader adLoader;

    public UnifiedNative_Ads(Context context) {
        this(context, DEFAULT_AD_COUNT);
    }

    public UnifiedNative_Ads(Context context, int adCount) {
        // When loading is skipped, adLoader stays null, observers are never notified and
        // getNativeAds stays empty.
        if (UserProfile.get().isVip() || Parameter.get().getAds().isNativeStatus() == false) {
            return;
        }
        adLoader = new AdLoader.Builder(context, context.getString(R.string.unifiedNativeAds_code))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        nativeAds.add(unifiedNativeAd);
                        // isLoading() turns false with the last ad of the request.
                        if (!adLoader.isLoading()) {
                            notifyObservers(null);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failure also counts as the end of the request once nothing is still
                        // loading. Observers are then told even if some or all ads failed, and
                        // they see only the ads that did load.
                        if (!adLoader.isLoading()) {
                            notifyObservers(null);
                        }
                    }
                })
                .build();
        // adCount is the number of ads requested; the one-argument constructor asks for 3.
        adLoader.loadAds(new AdRequest.Builder().build(), adCount);
    }

    /**
     * The ads loaded so far; empty, never null, when none loaded.
     */
    public List<UnifiedNativeAd> getNativeAds() {
        return nativeAds;
    }

    public void destroy() {
        // Each ad is destroyed before the list is cleared, so getNativeAds afterwards returns an
        // empty list.
        for (UnifiedNativeAd ad : nativeAds) {
            ad.destroy();
        }
        nativeAds.clear();
    }

    @Override
    public void registerObserver(Observer observer) {
        // The observer list is created on the first registration, so notifying before any
        // registration does nothing.
        if (listObservers == null)
            listObservers = new ArrayList<>();
        listObservers.add(observer);
    }

    @Override
    public void unRegisterObserver(Observer observer) {
        if (listObservers == null)
            return;
        listObservers.remove(observer);
    }

    @Override
    public void notifyObservers(Object data) {
        if (listObservers == null)
            return;
        // Every observer receives this object itself; the data parameter is ignored.
        for (int i = 0; i < listObservers.size(); i++) {
            listObservers.get(i).update(this);
        }
    }

    /**
     * The native-ad row; ViewHolder_UnifiedNativeAd finds its asset views.
     */
    public static View initView(Context context) {
        return View.inflate(context, R.layout.ad_unified, null);
    }

    /**
     * Fills the asset views with the ad and hands the ad to the view. An asset the ad lacks hides
     * its view.
     */
    public static void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // The headline and media views are used without null checks, so the layout must provide
        // both.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        setAssetText(adView.getBodyView(), nativeAd.getBody());
        setAssetText(adView.getCallToActionView(), nativeAd.getCallToAction());
        setAssetText(adView.getPriceView(), nativeAd.getPrice());
        setAssetText(adView.getStoreView(), nativeAd.getStore());
        setAssetText(adView.getAdvertiserView(), nativeAd.getAdvertiser());

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null) {
            // A missing rating uses INVISIBLE, which keeps the bar's space, while a missing icon
            // uses GONE, which frees it.
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    private static void setAssetText(View view, String text) {
        // A missing text asset is hidden with INVISIBLE, so the layout does not shift. Any view
        // given text must be a TextView.
        if (text == null) {
            view.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) view).setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
