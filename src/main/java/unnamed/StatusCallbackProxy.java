/*
 * Client-side Binder proxy for ad event callbacks. Each method obtains a Parcel from the base
 * class and writes the RemoteObjectWrapper argument as a strong interface. It then writes any
 * extra arguments and sends the parcel with a fixed transaction code. The receiver must read the
 * fields in the same order and map each code to the same method.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class StatusCallbackProxy
        extends BinderProxyBase
        implements AdEventListener{

    @Override
    public void requestAd(final RemoteObjectWrapper context, final RequestDetails watchId) {
        final Parcel _data = obtainData();
        ParcelUtils.writeStrongInterface(_data, context);
        ParcelUtils.writeParcelable(_data, watchId);
        sendTransaction(_data, 7);
    }

    @Override
    public void onAdOpened(final RemoteObjectWrapper media) {
        final Parcel _data = obtainData();
        ParcelUtils.writeStrongInterface(_data, media);
        sendTransaction(_data, 4);
    }

    @Override
    public void onAdClosed(final RemoteObjectWrapper media) {
        final Parcel _data = obtainData();
        ParcelUtils.writeStrongInterface(_data, media);
        sendTransaction(_data, 6);
    }

    @Override
    public void onAdLoaded(final RemoteObjectWrapper media) {
        final Parcel _data = obtainData();
        ParcelUtils.writeStrongInterface(_data, media);
        sendTransaction(_data, 3);
    }

    /**
     * The error int is written after the wrapper, so the reader must take the interface first and
     * then the int; sent as code 9.
     */
    @Override
    public void onAdFailed(final RemoteObjectWrapper media, final int error) {
        final Parcel _data = obtainData();
        ParcelUtils.writeStrongInterface(_data, media);
        _data.writeInt(error);
        sendTransaction(_data, 9);
    }

    @Override
    public void onAdImpression(final RemoteObjectWrapper media) {
        final Parcel _data = obtainData();
        ParcelUtils.writeStrongInterface(_data, media);
        sendTransaction(_data, 5);
    }

    @Override
    public void onVideoComplete(final RemoteObjectWrapper media) {
        final Parcel _data = obtainData();
        ParcelUtils.writeStrongInterface(_data, media);
        sendTransaction(_data, 11);
    }

    @Override
    public void onUserEarnedReward(final RemoteObjectWrapper media) {
        final Parcel _data = obtainData();
        ParcelUtils.writeStrongInterface(_data, media);
        sendTransaction(_data, 8);
    }

    /**
     * Pause uses code 1 and resume uses code 13; the other callbacks use codes 3 to 11, and no two
     * methods here share a code.
     */
    @Override
    public void onPause(final RemoteObjectWrapper media) {
        final Parcel _data = obtainData();
        ParcelUtils.writeStrongInterface(_data, media);
        sendTransaction(_data, 1);
    }

    @Override
    public void onResume(final RemoteObjectWrapper media) {
        final Parcel _data = obtainData();
        ParcelUtils.writeStrongInterface(_data, media);
        sendTransaction(_data, 13);
    }



    /**
     * Passes the remote binder, the interface descriptor and the marker byte to BinderProxyBase
     * and stores nothing itself.
     */
    public StatusCallbackProxy(
            final IBinder remote,
            final String interfaceDescriptor,
            final byte marker) {
        super(remote, interfaceDescriptor, marker);
    }
}
