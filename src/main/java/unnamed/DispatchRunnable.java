/*
 * Runs only to pass its task and listener, wrapped in a ModeTask, to the executor held by an
 * ExecutorHolder, so the task itself runs wherever that executor schedules it.
 */
package unnamed;

/**
 * Hands the task to the holder's executor, wrapped with a task mode picked from this runnable's mode.
 */
public final class DispatchRunnable implements Runnable {
    public final byte mode;
    public final ExecutorHolder executor;
    public final Runnable task;
    public final TypedCallbackHandler listener;

    public DispatchRunnable(ExecutorHolder executor, Runnable task, TypedCallbackHandler listener, byte mode) {
        this.mode = mode;
        this.executor = executor;
        this.task = task;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Modes are remapped on the way through: 0 stays 0, 1 becomes 2, and any other value
        // becomes 1.
        switch (mode) {
            case 0:
                executor.executor.execute(new ModeTask(task, listener, (byte) 0));
                break;
            case 1:
                executor.executor.execute(new ModeTask(task, listener, (byte) 2));
                break;
            default:
                executor.executor.execute(new ModeTask(task, listener, (byte) 1));
        }
    }
}
