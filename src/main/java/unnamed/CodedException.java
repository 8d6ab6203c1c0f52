/*
 * Exception holding a short error code, narrowed from the int argument, with either a message or a
 * wrapped cause.
 */
package unnamed;

public final class CodedException extends Exception {
    public final short errorCode;

    public CodedException(int errorCode, String message) {
        super(message);
        this.errorCode = (short) errorCode;
    }

    public CodedException(int errorCode, Exception cause) {
        super(cause);
        this.errorCode = (short) errorCode;
    }
}
