package unnamed;

/**
 * Adds nothing to MessageBuilder; the message is passed straight through.
 */
public final class ParamWrapper extends MessageBuilder {
    public ParamWrapper(
        ProtoMessage message) {
        super(message);
    }
}
