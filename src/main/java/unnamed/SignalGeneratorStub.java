/*
 * Client-side Binder proxy that requests a signal generator from a remote service. It marshals the
 * arguments, sends a transaction, and turns the returned binder into a SignalGenerator.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class SignalGeneratorStub
        extends BinderProxyBase
        implements SignalGeneratorService {

    public SignalGeneratorStub(IBinder binder, String descriptor, byte kind) {
        super(binder, descriptor, kind);
    }

    public final SignalGenerator generateSignals(SignalRequestParcel request, AdOptions options) {
        // Arguments are written in the order the remote side reads them; the trailing int is sent
        // as it stands.
        Parcel obtainData = obtainData();
        ParcelUtil.writeInterface(obtainData, request);
        ParcelUtil.writeInterface(obtainData, options);
        obtainData.writeInt(263305000);

        Parcel reply = transact(obtainData, 2);
        IBinder readStrongBinder = reply.readStrongBinder();
        SignalGenerator asInterface;
        // A null binder yields null; an object in the same process is used directly, and otherwise
        // the binder is wrapped in a SignalGeneratorProxy.
        if (readStrongBinder == null) {
            asInterface = null;
        } else {
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.ads.internal.signals.ISignalGenerator");
            if (queryLocalInterface instanceof SignalGenerator) {
                asInterface = (SignalGenerator) queryLocalInterface;
            } else {
                asInterface = new SignalGeneratorProxy(readStrongBinder);
            }
        }
        reply.recycle();
        return asInterface;
    }
}
