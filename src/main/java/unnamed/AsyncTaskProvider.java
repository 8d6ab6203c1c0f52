/*
 * Supplies lifecycle tasks backed by an executor. Start and stop each submit a typed task to the
 * executor and log it with the metrics logger. Payload tasks resolve to a shared empty result, and
 * initialization resolves at once to true.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public final class AsyncTaskProvider implements LifecycleTaskProvider {
    public final ExecutorService executor;
    public final MetricsLogger metricsLogger;

    public AsyncTaskProvider(ExecutorService executor, MetricsLogger metricsLogger) {
        this.executor = executor;
        this.metricsLogger = metricsLogger;
    }

    @Override
    public final FutureValue createPayloadTask(Request request, byte[] payload) {
        return TaskResult.EMPTY;
    }

    @Override
    public final FutureValue createTask(Request request, byte[] payload, byte[] extra) {
        return TaskResult.EMPTY;
    }

    @Override
    public final TaskResult getInitResult() {
        return TaskUtils.forResult(Boolean.TRUE);
    }

    @Override
    public final TaskFuture getStartTask() {
        // Each call submits a fresh task, and start and stop pass different numeric ids to record.
        TaskFuture task = TaskUtils.submit(this.executor, TaskType.START);
        metricsLogger.record(20311, task);
        return task;
    }

    @Override
    public final FutureValue getStopTaskAsync() {
        // This only delegates, so it also submits and logs a new stop task on every call.
        return getStopTask();
    }

    @Override
    public final TaskFuture getStopTask() {
        TaskFuture task = TaskUtils.submit(this.executor, TaskType.STOP);
        metricsLogger.record(20312, task);
        return task;
    }
}
