/*
 * Runs a pending callable by handing it to the callable's own executor, and reports a rejected
 * submission as the owner's exception instead of throwing it. cancelTask interrupts that callable.
 * onReset clears inputs on every reset but drops the callable only when the reset code is 1.
 */
package unnamed;

import java.util.concurrent.RejectedExecutionException;

public final class ExecutorTask extends AggregateTaskBase {
    public PendingCallable pendingTask;

    public ExecutorTask(TaskCollection tasks, boolean firstOption, boolean secondOption) {
        super(tasks, firstOption, secondOption);
    }

    @Override
    public final void cancelTask() {
        InterruptibleTask task = this.pendingTask;
        if (task != null) {
            task.interrupt();
        }
    }

    @Override
    public final void onReset(int i) {
        this.inputs = null;
        if (i == 1) {
            this.pendingTask = null;
        }
    }

    @Override
    public final void runTask() {
        PendingCallable callable = this.pendingTask;
        if (callable != null) {
            try {
                callable.executor.execute(callable);
            } catch (RejectedExecutionException e) {
                callable.owner.setException(e);
            }
        }
    }
}
