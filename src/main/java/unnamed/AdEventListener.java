/*
 * Declares callbacks for an ad's lifecycle, from request through load, display, impression, reward
 * and close. As an IInterface, an implementation can be passed as an Android binder interface.
 */
package unnamed;

import android.os.IInterface;

public interface AdEventListener extends IInterface {
   void requestAd(WrappedObject wrapper, AdRequestCallback callback);

   void onAdOpened(WrappedObject wrapper);

   void onAdClosed(WrappedObject wrapper);

   void onAdLoaded(WrappedObject wrapper);

   void onAdFailed(WrappedObject wrapper, int code);

   void onAdImpression(WrappedObject wrapper);

   void onVideoComplete(WrappedObject wrapper);

   /**
    * These two callbacks receive no wrapped object.
    */
   void onAdLeftApplication();

   void onAdCompleted();

   void onUserEarnedReward(WrappedObject wrapper);

   void onPause(WrappedObject wrapper);

   void onResume(WrappedObject wrapper);
}
