/*
 * Binder stub for the callback interface named by the descriptor; when transaction code 2 arrives,
 * it runs the stored Runnable2.
 */
package unnamed;

import android.os.Parcel;

public final class UploadBatchesCallbackStub extends BinderStub implements BatchCallback {
    public final Runnable2 callback;

    public UploadBatchesCallbackStub(ServiceStub serviceStub, Runnable2 runnable2) {
        super("com.google.android.gms.measurement.api.internal.IDynamiteUploadBatchesCallback");
        this.callback = runnable2;
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2) {
        // Any other transaction code is left unhandled and returns false.
        if (i == 2) {
            onComplete();
            return true;
        }
        return false;
    }

    @Override
    public final void onComplete() {
        this.callback.run();
    }
}
