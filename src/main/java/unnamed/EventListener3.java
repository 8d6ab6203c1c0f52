/*
 * Callbacks for messages, id-keyed requests and responses, and errors carrying a throwable.
 */
package unnamed;

public interface EventListener3 {
    void onMessage(String message);

    void onRequest(String requestId, RequestInfo request);

    void onError(RequestInfo request, String error, Throwable e);

    void onResponse(String requestId, RequestInfo request);
}
