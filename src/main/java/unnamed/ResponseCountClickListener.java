/*
 * Click handler that changes the "responseCount" value under the host's reference, with a delta of
 * -1 for mode 0 and +1 for any other mode. Rapid repeat clicks are ignored. Both branches build
 * the same deferred write and differ only in the sign of the delta.
 */
package unnamed;

import android.view.View;

public final class ResponseCountClickListener implements View.OnClickListener {
    public final byte mode;
    public final ResponseCounterHost presenter;

    public ResponseCountClickListener(ResponseCounterHost counterHost, byte b) {
        this.mode = b;
        this.presenter = counterHost;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.mode;
        ResponseCounterHost counterHost = this.presenter;
        switch (b) {
            case 0:
                if (!Preconditions3.isFastClick()) {
                    DataQuery reference = counterHost.reference("responseCount");
                    CounterDelta updates = new CounterDelta(-1, (byte) 0);
                    // The reference's path is checked with checkWritable before the write is
                    // queued.
                    PathValidator.checkWritable((Item) reference.path);
                    ((SyncHolder) reference.repo).schedule(new DeferredAction((byte) 6, reference, updates, false));
                    return;
                }
                return;
            default:
                if (!Preconditions3.isFastClick()) {
                    DataQuery reference2 = counterHost.reference("responseCount");
                    CounterDelta updates = new CounterDelta(1, (byte) 0);
                    PathValidator.checkWritable((Item) reference2.path);
                    ((SyncHolder) reference2.repo).schedule(new DeferredAction((byte) 6, reference2, updates, false));
                    return;
                }
                return;
        }
    }
}
