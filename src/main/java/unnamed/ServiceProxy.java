/*
 * Binder client proxy: sendRequest writes the wrapper and callback as interfaces and sends
 * transaction 4 without reading a reply, while getHandle sends transaction 5, wraps the returned
 * binder as a RemoteHandle and recycles the reply parcel.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class ServiceProxy extends AidlProxyBase implements RemoteService {
    @Override
    public final void sendRequest(ObjectWrapper wrapper, RequestCallback callback) {
        Parcel parcel = this.obtainParcel();
        ParcelUtils.writeInterface(parcel, wrapper);
        ParcelUtils.writeInterface(parcel, callback);
        this.transactVoid(parcel, 4);
    }

    public ServiceProxy(IBinder binder, String str, byte b) {
        super(binder, str, b);
    }

    @Override
    public final RemoteHandle getHandle() {
        Parcel parcel = this.transactWithReply(this.obtainParcel(), 5);
        RemoteHandle handle = RemoteHandleStub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return handle;
    }
}
