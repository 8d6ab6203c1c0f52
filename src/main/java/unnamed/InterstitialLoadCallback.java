/*
 * Load callback for an interstitial ad. On failure it clears the holder's ad and logs the error
 * message and code. On success it stores the ad in the holder and, when the ad exposes a
 * full-screen callback, attaches a listener that wraps the holder.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;

public final class InterstitialLoadCallback extends AdLoadCallbackBase {
    public final AdHolder host;

    public InterstitialLoadCallback(AdHolder host) {
        this.host = host;
    }

    @Override
    public final void onAdFailedToLoad(LoadError error) {
        this.host.ad = null;
        Log.d("error", "插頁廣告發生錯誤 onAdFailedToLoad : " + error.message + " code = " + error.code);
    }

    @Override
    public final void onAdLoaded(Object loadedAd) {
        InterstitialAdImpl ad = (InterstitialAdImpl) (LoadedAd) loadedAd;
        final AdHolder adHolder = host;
        adHolder.ad = ad;

        final AdCallbackWrapper context = new AdCallbackWrapper(adHolder, (byte) 0);
        try {
            final FullScreenCallback callback = ad.fullScreenCallback;
            if (callback != null) {
                callback.setAdListener(new AdCallbackStub(context));
            }
        }
        catch (RemoteException ex) {
            // A remote failure is only logged, and the ad stays stored in the holder without the
            // listener.
            AdsLog.logException("#007 Could not call remote method.", ex);
        }
    }
}
