/*
 * Runtime exception that keeps a numeric error code and puts that code at the start of its
 * message.
 */
package unnamed;

public final class CodedException2 extends RuntimeException {
    public final int errorCode;

    public CodedException2(int i, String str, Cause cause) {
        super(buildMessage(i, str), cause);
        this.errorCode = i;
    }

    /**
     * Code 7 with text "timeout" gives "7: timeout"; null text gives just "7".
     */
    private static String buildMessage(int i, String str) {
        String valueOf;
        if (str != null) {
            valueOf = String.valueOf(i) + ": " + str;
        } else {
            valueOf = String.valueOf(i);
        }
        return valueOf;
    }
}
