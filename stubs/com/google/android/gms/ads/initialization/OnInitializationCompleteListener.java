// Stand-in for Google Mobile Ads: the listener that MobileAds.initialize calls when it is done (19.x).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
