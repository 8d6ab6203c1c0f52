/*
 * Exception that carries only a message, handing its base a null cause, false and 1.
 */
package unnamed;

public final class LabelException extends MessageBase {
    public LabelException(String message) {
        super(message, null, false, 1);
    }
}
