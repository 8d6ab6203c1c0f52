/*
 * Hands a stored target to a listener once a delay passes. The superclass keeps the delay, run()
 * calls onTargetReady with the target, and toString appends the listener to the superclass text.
 */
package unnamed;

public final class DelayedTargetTask extends DelayedTask {
    public final TaskListener listener;
    public final TaskTarget target;

    public DelayedTargetTask(TaskTarget target, long delay, TaskListener listener) {
        super(delay);
        this.target = target;
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.onTargetReady(target);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(super.toString());
        return sb.append(listener).toString();
    }
}
