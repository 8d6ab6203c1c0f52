/*
 * Failure listener for a Play services Task that reports errors for a TaskSession by posting an
 * ErrorMessageTask to the session's executor. Mode 0 reports every failure. Other modes let
 * SkippedOperationException and EmptyResultException complete the session with null instead.
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.concurrent.ScheduledExecutorService;

public final class TaskFailureHandler implements OnFailureListener {
    public final byte mode;
    public final TaskSession owner;

    public TaskFailureHandler(TaskSession taskSession, byte mode) {
        this.mode = mode;
        this.owner = taskSession;
    }

    @Override
    public final void onFailure(Exception exception) {
        TaskSession taskSession;
        switch (this.mode) {
            case 0: {
                String message = exception.getMessage();
                taskSession = this.owner;
                ((ScheduledExecutorService)taskSession.executor).execute(new ErrorMessageTask((Request)taskSession.request, message, (byte) 1));
                return;
            }
            default:
        }
        // These failure types complete the session without a result instead of reporting an error
        if (!(exception instanceof SkippedOperationException) && !(exception instanceof EmptyResultException)) {
            String message = exception.getMessage();
            taskSession = this.owner;
            ((ScheduledExecutorService)taskSession.executor).execute(new ErrorMessageTask((Request)taskSession.request, message, (byte) 1));
            return;
        }
        taskSession = this.owner;
        // Completing with null ends the session with no result and posts no error task.
        taskSession.complete(null);
    }
}
