/*
 * Binder stub that handles only transaction code 1: it reports a FlagsAccessedBeforeInitialized
 * error through the shared ads reporter and replies with no exception, while other codes return
 * false.
 */
package unnamed;

import android.os.Parcel;

public final class FlagsTransactionStub extends BaseBinderStub {
    public FlagsTransactionStub(String str) {
        super(str);
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2) {
        if (i != 1) {
            return false;
        }
        AdsServices.instance.reporter.report("FlagsAccessedBeforeInitialized", new DescribedError("Flags were accessed before initialized.", (byte) 3));
        parcel2.writeNoException();
        return true;
    }
}
