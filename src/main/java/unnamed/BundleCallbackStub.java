/*
 * Receives Binder transactions and acts on code 2: it reads a Bundle from the incoming parcel,
 * checks that no data remains, and passes the Bundle to the subclass's onBundleReceived. Any other
 * code returns false.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class BundleCallbackStub extends RemoteBinder {

  public BundleCallbackStub(final String descriptor) {
    super(descriptor);
  }

  public abstract void onBundleReceived(Bundle bundle);

  @Override
  public final boolean onTransact(final int code, final android.os.Parcel data, final android.os.Parcel reply, final int flags) {
    switch (code) {
      case 2: {
        final Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        final android.os.Bundle bundle = (Bundle) ParcelCodec.readParcelable(data);
        ParcelCodec.enforceNoDataAvail(data);
        this.onBundleReceived(bundle);
        return true;
      }
    }
    return false;
  }
}
