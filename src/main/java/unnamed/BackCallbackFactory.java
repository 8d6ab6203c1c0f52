/*
 * Null-checks four back-gesture handlers and wraps them in a BackCallbackAdapter, which is
 * returned as the OnBackInvokedCallback.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackCallbackFactory {
    public static final BackCallbackFactory INSTANCE = new BackCallbackFactory();

    public final OnBackInvokedCallback createOnBackInvokedCallback(ContinuationFunction startFunction, ContinuationFunction progressFunction, CallbackAction invokeAction, CallbackAction cancelAction) {
        // Calling getClass() on a null argument throws NullPointerException, so a missing handler
        // fails here at creation rather than when a back gesture arrives.
        startFunction.getClass();
        progressFunction.getClass();
        invokeAction.getClass();
        cancelAction.getClass();
        return new BackCallbackAdapter(startFunction, progressFunction, invokeAction, cancelAction);
    }
}
