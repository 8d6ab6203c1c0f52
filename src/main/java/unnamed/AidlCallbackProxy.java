/*
 * Client side of a binder interface. Each call writes its arguments into a parcel taken from the
 * base class and sends it with a fixed transaction code: 1 for callbacks, 5 for progress and 3 for
 * the readiness query.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class AidlCallbackProxy extends AidlProxyBase implements AidlCallbackInterface {
   @Override
   public final void sendCallback(RequestInfo requestInfo) {
      Parcel data = this.obtainParcel();
      ParcelUtil.write(data, requestInfo);
      this.transact(data, 1);
   }

   @Override
   public final void sendProgress(RequestInfo requestInfo, int progress) {
      Parcel data = this.obtainParcel();
      ParcelUtil.write(data, requestInfo);
      data.writeInt(progress);
      this.transact(data, 5);
   }

   @Override
   public final boolean isReady() {
      Parcel reply = this.transactWithReply(this.obtainParcel(), 3);
      // The reply carries the answer as an int, and any non-zero value means ready. The parcel is
      // recycled only after it has been read.
      boolean ready = reply.readInt() != 0;
      reply.recycle();
      return ready;
   }

   public AidlCallbackProxy(IBinder binder, String interfaceDescriptor, byte variant) {
      super(binder, interfaceDescriptor, variant);
   }
}
