/*
 * Binder proxy whose openSession sends a wrapper, a name, options and a fixed int in one
 * transaction with code 1. It returns the binder read from the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class TransactingBinderProxy extends BinderProxyBase {
    public TransactingBinderProxy(IBinder binder, String desc, byte scopeIdxOffend) {
        super(binder, desc, scopeIdxOffend);
    }

    public final IBinder openSession(ObjectWrapper wrapper, String name, AdOptions options) {
        // The write order must match what the receiving side reads.
        Parcel data = this.obtainParcel();
        ParcelUtils.writeInterface(data, wrapper);
        data.writeString(name);
        ParcelUtils.writeInterface(data, options);
        data.writeInt(263305000);
        Parcel reply = this.transactAndRead(data, 1);
        IBinder binder = reply.readStrongBinder();
        // The binder is read before the reply is recycled, and the Parcel isn't touched afterward.
        reply.recycle();
        return binder;
    }
}
