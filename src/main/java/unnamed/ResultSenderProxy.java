/*
 * Sends a single ErrorCode result across a Binder: sendResult writes it into a fresh parcel and
 * transacts it with code 1.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class ResultSenderProxy
extends AidlProxyBase
implements ResultListener {

  @Override
  public final void sendResult(final ErrorCode result) {
    final android.os.Parcel data = obtainData();
    ParcelUtils.writeObject(data, result);
    transact(data, 1);
  }

  public ResultSenderProxy(
    final android.os.IBinder binder,
    final String descriptor,
    final byte b) {
    super(binder, descriptor, b);
  }
}
