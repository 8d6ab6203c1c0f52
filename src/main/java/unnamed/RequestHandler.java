/*
 * Declares one callback that receives a Request together with its Response.
 */
package unnamed;

public interface RequestHandler {
	void handleRequest(Request request, Response response);
}
