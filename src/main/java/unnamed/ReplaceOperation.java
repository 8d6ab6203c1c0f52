/*
 * Builder whose submit applies one event to the envelope it holds, calling copyOnWrite first.
 */
package unnamed;

public final class ReplaceOperation extends LiteMessageBuilder {
    public ReplaceOperation(LiteMessage message) {
        super(message);
    }

    public final void submit(EventProto eventProto) {
        copyOnWrite();
        EventEnvelope.applyEvent((EventEnvelope) this.instance, eventProto);
    }
}
