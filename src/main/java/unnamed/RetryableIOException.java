/*
 * IOException carrying a retryable flag, which stays false unless set after construction.
 */
package unnamed;

import java.io.IOException;

public class RetryableIOException extends IOException {
    public boolean retryable;
    public RetryableIOException(
        String reason) {
        super(reason);
    }
    public RetryableIOException(
        String reason,
        Throwable cause) {
        super(reason, cause);
    }
}
