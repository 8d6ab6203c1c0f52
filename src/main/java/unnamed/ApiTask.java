/*
 * Base for a queued API call: subclasses run the call against an ApiClient, then report a Status,
 * an exception or a held result. The static helper turns a remote failure into a Status.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class ApiTask {
    public final byte statusCode;

    /**
     * The int is narrowed to a byte, so only values from -128 to 127 survive unchanged; for
     * example, 300 becomes 44.
     */
    public ApiTask(int statusCode) {
        this.statusCode = (byte) statusCode;
    }

    public static Status fromRemoteException(RemoteException e) {
        Class<?> cls = e.getClass();
        String sb = cls.getSimpleName() +
                ": " +
                e.getLocalizedMessage();
        // The Status message is the exception's simple class name and its localized message,
        // joined by ": ".
        Status status = new Status(19, sb, null, null);
        return status;
    }

    public abstract void onResult(Status status);

    public abstract void onError(Exception e);

    public abstract void deliverResult(TaggedHolder holder, boolean flag);

    public abstract void execute(ApiClient client) throws DeadObjectException;
}
