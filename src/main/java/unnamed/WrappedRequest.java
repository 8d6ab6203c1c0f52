/*
 * A MessageBuilder subclass that only passes the given message to its superclass constructor.
 */
package unnamed;

public final class WrappedRequest extends MessageBuilder {
    public WrappedRequest(GeneratedMessage v2) {
        super(v2);
    }
}
