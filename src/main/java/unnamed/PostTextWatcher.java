/*
 * Text watcher that calls the PostActivity's updateCancelable on every text change.
 */
package unnamed;

import com.pelralin.dailycash539.activitys.PostActivity;

public final class PostTextWatcher extends BaseTextWatcher {
    public final byte kind;
    public final PostActivity activity;
    public PostTextWatcher(PostActivity activity, WatcherTarget objClass, byte kind) {
        super(objClass);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both branches call updateCancelable, so the value of kind does not change what happens.
        switch (kind) {
            case 0: {
                activity.updateCancelable();
                break;
            }
            default: {
                activity.updateCancelable();
            }
        }
    }
}
