/*
 * Immutable holder that carries an AppRouter, a ScoreData scope, a callback and an optional
 * request code to whatever consumes a BaseActionContext. The constructor sets all four fields
 * once. Three getters expose them through the base type; scope is reachable only through its
 * public field.
 */
package unnamed;

public final class ActionContext extends BaseActionContext {
    public final AppRouter router;
    public final ScoreData scope;
    public final ActionCallback callback;
    public final Integer requestCode;

    @Override
    public Router getRouter() {
        return this.router;
    }

    @Override
    public Integer getRequestCode() {
        return this.requestCode;
    }

    @Override
    public ActionCallback getCallback() {
        return this.callback;
    }

    public ActionContext(final AppRouter router, final ScoreData scope, final ActionCallback callback, final Integer requestCode) {
        this.router = router;
        this.scope = scope;
        this.callback = callback;
        this.requestCode = requestCode;
    }
}
