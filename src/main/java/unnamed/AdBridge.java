/*
 * Forwards callback events to two optional targets: onFailed dismisses pendingCallback, while
 * getToken, getVersion and onResult call onStop, onStart and setUp on listener. A forward is
 * skipped when its field is null, and onStatus, onShown and onClicked do nothing.
 */
package unnamed;

public final class AdBridge extends CallbackStub {
    public TinkAesEaxHelper listener;
    public DialogHandler pendingCallback;

    @Override
    public final void onStatus(int code) {
    }

    @Override
    public final void onFailed(TokenProvider provider) {
        if (this.pendingCallback != null) {
            this.pendingCallback.dismiss();
        }
    }

    @Override
    public final void onShown() {
    }

    @Override
    public final void onClicked() {
    }

    @Override
    public final void getToken() {
        TinkAesEaxHelper helper = this.listener;
        if (helper != null) {
            helper.onStop();
        }
    }

    @Override
    public final void getVersion() {
        TinkAesEaxHelper helper = this.listener;
        if (helper != null) {
            helper.onStart();
        }
    }

    @Override
    public final void onResult(ErrorCode errorCode) {
        TinkAesEaxHelper helper = this.listener;
        if (helper != null) {
            // The error code is consumed only when a listener is set; with none, it is left
            // untouched.
            errorCode.consume();
            helper.setUp();
        }
    }

}
