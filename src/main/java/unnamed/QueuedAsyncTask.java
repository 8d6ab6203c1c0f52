/*
 * Runs queued AsyncTasks one after another through a shared TaskInput. When a task finishes,
 * onPostExecute calls runNextTask, which clears the running slot, polls the next task from the
 * queue and starts it on the stored executor. A task without executorState starts nothing after it
 * finishes.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.ArrayDeque;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class QueuedAsyncTask extends AsyncTask {
    public final TaskSession callback;
    public TaskInput executorState;

    // starts the next queued task, if any, once this one has finished
    public void runNextTask(String jsonPayload) {
        TaskInput state = executorState;
        if (state != null) {
            state.running = null;
            AsyncTask nextTask = (QueuedAsyncTask) ((ArrayDeque) state.queue).poll();
            state.running = nextTask;
            if (nextTask != null) {
                nextTask.executeOnExecutor((ThreadPoolExecutor) state.executor);
            }
        }
    }

    public QueuedAsyncTask(TaskSession callback) {
        this.callback = callback;
    }

    @Override
    public void onPostExecute(Object jsonPayload) {
        runNextTask((String) jsonPayload);
    }

}
