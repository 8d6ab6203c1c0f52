/*
 * Bridges a JSON result listener to a ResultSink. On success it parses the object with the
 * request's JsonResponseParser and completes the sink; on failure it completes the sink with a
 * RequestFailure. Both paths release the Releasable in finally, even if completing throws.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonResponseCallback implements JsonResultListener {
    public final Releasable releasable;
    public final JsonRequest parser;

    public JsonResponseCallback(JsonRequest parser, Releasable releasable, ResultSink task) {
        this.parser = parser;
        this.releasable = releasable;
        this.task = task;
    }

    public final ResultSink task;

    @Override
    public final void onSuccess(JSONObject jsonObject) {
        Releasable releasable = this.releasable;
        ResultSink task = this.task;
        try {
            JsonResponseParser processor = (JsonResponseParser) parser.responseParser;
            Object result = processor.parse(jsonObject);
            task.succeed(result);
        } catch (JSONException e) {
            task.fail(e);
        } catch (IllegalStateException e) {
        } finally {
            releasable.release();
        }
    }

    @Override
    public final void onFailure(String errorMessage) {
        Releasable releasable = this.releasable;
        ResultSink task = this.task;
        try {
            RequestFailure exception;
            // A null message still produces a RequestFailure, just without text.
            if (errorMessage == null) {
                exception = new RequestFailure((byte) 2);
            } else {
                exception = new RequestFailure(errorMessage, (byte) 2);
            }
            task.fail(exception);
        } catch (IllegalStateException e) {
        } finally {
            releasable.release();
        }
    }
}
