/*
 * Packs an enabled flag, an app-event listener and a second binder into a parcel so they can cross
 * a process boundary. The constructor turns the incoming listener binder into a local handle or a
 * proxy. writeToParcel then writes the three values as numbered entries 1 to 3 inside one object
 * block.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class AppEventParcel extends ParcelableBase {
    public static final Parcelable.Creator<AppEventParcel> CREATOR = new TaggedParcelCreator((byte) 25);
    public final boolean enabled;
    public final AppEventListenerHandle appEventListener;
    public final IBinder binder;


    public AppEventParcel(boolean enabled, IBinder appEventListener, IBinder binder) {
        this.enabled = enabled;

        AppEventListenerHandle appEventListener1 = null;
        if (appEventListener != null) {
            // queryLocalInterface returns the local object only when the binder lives in this
            // process under that descriptor; otherwise a proxy wraps the remote binder.
            IInterface queryLocalInterface = appEventListener.queryLocalInterface("com.google.android.gms.ads.internal.client.IAppEventListener");
            if (queryLocalInterface instanceof AppEventListenerHandle) {
                appEventListener1 = (AppEventListenerHandle) queryLocalInterface;
            } else {
                appEventListener1 = new AppEventListenerProxy(appEventListener);
            }
        }
        this.appEventListener = appEventListener1;
        this.binder = binder;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = ParcelWriter.beginObject(out, 20293);
        // Field 1 gets an explicit header declaring four bytes, because the boolean is written as
        // an int of 1 or 0.
        ParcelWriter.writeHeader(out, 1, 4);
        out.writeInt(enabled ? 1 : 0);
        IInterface listener = appEventListener;
        // A null listener writes a null binder for field 2.
        ParcelWriter.writeBinder(out, 2, listener == null ? null : listener.asBinder());
        IBinder binder = this.binder;
        ParcelWriter.writeBinder(out, 3, binder);
        ParcelWriter.endObject(out, start);
    }
}
