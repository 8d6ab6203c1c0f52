/*
 * Wraps a Google Mobile Ads banner view that is sized to the screen width and requests one ad when
 * it is constructed. It shows or hides itself based on the user's VIP flag and the remote banner
 * switch in Parameter. It observes both the UserProfile and Parameter instances, so any update
 * from either one re-checks visibility. Callers put getView() in a layout, forward pause and
 * resume from their lifecycle, and call destroy() to unregister and release the view.
 */
package com.pelralin.dailycash539.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;

public class Banner_Ads implements Observer {
    private AdView banner_Ads;
    private Context context;

    public View getView() {
        return banner_Ads;
    }

    private String bannerAds_code;

    public Banner_Ads(Context context) {
        this.context = context;
        bannerAds_code = context.getResources().getString(R.string.bannerAds_code);
        // Exceptions from these steps are swallowed, and registration comes last, so a failure in
        // an earlier step leaves the banner without observer updates.
        try {
            initBannerAdView();
            loadAd();
            setVisibility();

            UserProfile.get().registerObserver(this);
            Parameter.get().registerObserver(this);
        } catch (Exception exception) {

        }
    }

    private void initBannerAdView() {
        banner_Ads = new AdView(context);
        banner_Ads.setAdUnitId(bannerAds_code);
        try {
            AdSize adSize = getAdSize();
            banner_Ads.setAdSize(adSize);
        } catch (Exception exception) {
            // If adaptive sizing throws, the fixed smart banner size is used so the view always
            // has a size before it loads.
            banner_Ads.setAdSize(AdSize.SMART_BANNER);
        }
    }

    private AdSize getAdSize() {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixel width into density-independent width, which the adaptive size call
        // expects; for example, 1080 px at density 2.75 gives 392 after truncation.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        banner_Ads.loadAd(adRequest);
    }

    private void setVisibility() {
        // A hidden banner is also paused, which stops it refreshing, and a visible one is resumed.
        if (UserProfile.get().isVip() || Parameter.get().getAds().isBannerStatus() == false) {
            banner_Ads.setVisibility(View.GONE);
            pause();
        } else {
            banner_Ads.setVisibility(View.VISIBLE);
            resume();
        }
    }

    public void resume() {
        try {
            banner_Ads.resume();
        } catch (Exception e) {

        }
    }

    public void pause() {
        try {
            banner_Ads.pause();
        } catch (Exception e) {

        }
    }

    public void destroy() {
        try {
            // Unregistering before destroying keeps later observer updates from calling
            // setVisibility on a destroyed view.
            UserProfile.get().unRegisterObserver(this);
            Parameter.get().unRegisterObserver(this);

            banner_Ads.destroy();
        } catch (Exception e) {

        }
    }

    @Override
    public void update(Object object) {
        // The class must match exactly, so a subclass instance is ignored; a null argument throws
        // here because nothing guards it.
        if (object.getClass().equals(UserProfile.class)) {
            setVisibility();
        }
        if (object.getClass().equals(Parameter.class)) {
            setVisibility();
        }
    }
}
