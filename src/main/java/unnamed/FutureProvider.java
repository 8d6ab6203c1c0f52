/*
 * Contract for objects that build a FutureValue from a request context and parameters and also
 * expose a payload.
 */
package unnamed;

public interface FutureProvider {
    FutureValue createFuture(RequestContext context, ProviderParams params);

    Object getPayload();
}
