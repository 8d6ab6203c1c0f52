/*
 * MessageBuilder subtype that only passes a GeneratedMessage to its parent constructor.
 */
package unnamed;

public final class WrappedError extends MessageBuilder {
    public WrappedError(GeneratedMessage message) {
        super(message);
    }
}
