/*
 * Continuation that, once a task succeeds, sends the API client's serialized response with the
 * task's result and a type code through MessageSender. It returns TRUE on success and FALSE
 * otherwise.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class TaskResultContinuation implements Continuation {
    public final ApiClient apiClient;
    public final short typeCode;

    public TaskResultContinuation(ApiClient apiClient, int typeCode) {
        this.apiClient = apiClient;
        // The code is narrowed to 16 bits, so 70000 becomes 4464.
        this.typeCode = (short) typeCode;
    }

    @Override
    public final Object then(Task task) {
        // The failed branch never calls getResult, which throws on a failed task.
        if(task.isSuccessful()) {
            ConfigHolder result = (ConfigHolder)task.getResult();
            byte[] data = ((ApiResponse)apiClient.getResponse()).toBytes();
            MessageSender manager = new MessageSender(result, data);
            manager.code = typeCode;
            manager.send();
            return Boolean.TRUE;
        } else
            return Boolean.FALSE;
    }
}
