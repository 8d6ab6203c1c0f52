/*
 * Final message builder that hands its prototype message straight to the parent builder.
 */
package unnamed;

public final class BaseWrapper extends MessageBuilder {
    public BaseWrapper(GeneratedMessage prototype) {
        super(prototype);
    }
}
