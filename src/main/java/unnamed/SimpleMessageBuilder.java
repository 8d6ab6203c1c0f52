/*
 * Message builder that adds nothing to its base and only passes the message up.
 */
package unnamed;

public final class SimpleMessageBuilder extends MessageBuilder {
    public SimpleMessageBuilder(final ProtoMessage message) {
        super(message);
    }
}
