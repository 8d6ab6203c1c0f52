/*
 * Receives rewarded-video mediation events over Binder and forwards them to the AdEventListener
 * methods subclasses implement. onTransact reads each call's arguments from the request parcel in
 * the order the sender wrote them, calls enforceNoDataAvail, then invokes the matching callback.
 * Codes 1 to 13 are handled and acknowledged with writeNoException; any other code returns false.
 * Most codes carry one binder that ObjectWrapperStub.asInterface turns into a WrappedObject.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;

public abstract class MediationRewardedVideoListenerStub extends BaseBinderStub implements AdEventListener {
    public MediationRewardedVideoListenerStub() {
        // Interface descriptor passed to the base stub for this listener.
        super("com.google.android.gms.ads.internal.reward.mediation.client.IMediationRewardedVideoAdListener");
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2) {
        switch (i) {
            case 1:
                WrappedObject wrapped = ObjectWrapperStub.asInterface(parcel.readStrongBinder());
                // Checks that nothing is left in the request after the binder before the callback
                // runs.
                ParcelUtils.enforceNoDataAvail(parcel);
                onPause(wrapped);
                break;
            case 2:
                // The wrapper and the int are read only to consume them; onAdCompleted receives
                // neither.
                ObjectWrapperStub.asInterface(parcel.readStrongBinder());
                parcel.readInt();
                ParcelUtils.enforceNoDataAvail(parcel);
                onAdCompleted();
                break;
            case 3:
                WrappedObject wrapped2 = ObjectWrapperStub.asInterface(parcel.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(parcel);
                onAdLoaded(wrapped2);
                break;
            case 4:
                WrappedObject wrapped3 = ObjectWrapperStub.asInterface(parcel.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(parcel);
                onAdOpened(wrapped3);
                break;
            case 5:
                WrappedObject wrapped4 = ObjectWrapperStub.asInterface(parcel.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(parcel);
                onAdImpression(wrapped4);
                break;
            case 6:
                WrappedObject wrapped5 = ObjectWrapperStub.asInterface(parcel.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(parcel);
                onAdClosed(wrapped5);
                break;
            case 7:
                WrappedObject wrapped6 = ObjectWrapperStub.asInterface(parcel.readStrongBinder());
                // Code 7 also carries a RewardData parcelable, read after the binder, and both
                // reach requestAd.
                RewardData rewardData = (RewardData) ParcelUtils.readParcelable(parcel, RewardData.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                requestAd(wrapped6, rewardData);
                break;
            case 8:
                WrappedObject wrapped7 = ObjectWrapperStub.asInterface(parcel.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(parcel);
                onUserEarnedReward(wrapped7);
                break;
            case 9:
                WrappedObject wrapped8 = ObjectWrapperStub.asInterface(parcel.readStrongBinder());
                // The int after the binder is handed to onAdFailed as its second argument.
                int readInt = parcel.readInt();
                ParcelUtils.enforceNoDataAvail(parcel);
                onAdFailed(wrapped8, readInt);
                break;
            case 10:
                // Read and discarded, since onAdLeftApplication takes no arguments.
                ObjectWrapperStub.asInterface(parcel.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(parcel);
                onAdLeftApplication();
                break;
            case 11:
                WrappedObject wrapped9 = ObjectWrapperStub.asInterface(parcel.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(parcel);
                onVideoComplete(wrapped9);
                break;
            case 12:
                Bundle bundle = (Bundle) ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                break;
            case 13:
                WrappedObject wrapped10 = ObjectWrapperStub.asInterface(parcel.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(parcel);
                onResume(wrapped10);
                break;
            default:
                // Unknown codes return false without writing a reply, leaving the transaction
                // unhandled.
                return false;
        }
        // Reached only by handled codes; the reply carries just the no-exception marker.
        parcel2.writeNoException();
        return true;
    }
}
