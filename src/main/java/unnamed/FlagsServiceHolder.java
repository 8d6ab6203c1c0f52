/*
 * Creates the single process-wide FlagsService once, during class initialization, with StrictMode
 * disk reads allowed for the lookup. The candidate list is an empty array, so the else branch runs
 * and a default FlagsService is built. If a candidate were present, a second one would fail the
 * at-most-one check.
 */
package unnamed;

import android.os.StrictMode;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public abstract class FlagsServiceHolder {
    public static final FlagsService flags;

    static {
        FlagsService flagsService;
        // The previous thread policy is saved so that every path, including a thrown error,
        // restores it.
        StrictMode.ThreadPolicy threadPolicy = StrictMode.allowThreadDiskReads();
        try {
            Iterator iterator;
            try {
                iterator = Arrays.asList(new FlagsService[0]).iterator();
            }
            catch (Throwable throwable) {
                // A failure while getting the iterator is rethrown as ServiceConfigurationError,
                // and the outer catch still restores the policy.
                throw new ServiceConfigurationError(throwable.getMessage(), throwable);
            }
            if (iterator.hasNext()) {
                flagsService = (FlagsService)iterator.next();
                String message = "Expected at most one FlagsService";
                boolean bl = !iterator.hasNext();
                ErrorFactory.checkState(message, bl);
                StrictMode.setThreadPolicy(threadPolicy);
            } else {
                StrictMode.setThreadPolicy(threadPolicy);
                flagsService = new FlagsService();
            }
        }
        catch (Throwable throwable) {
            StrictMode.setThreadPolicy(threadPolicy);
            throw throwable;
        }
        flags = flagsService;
    }

}
