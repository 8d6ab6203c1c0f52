/*
 * Builder type that passes the given message straight to MessageBuilder's constructor.
 */
package unnamed;

public final class WrappedMessage extends MessageBuilder {
    public WrappedMessage(MessageBase message) {
        super(message);
    }
}
