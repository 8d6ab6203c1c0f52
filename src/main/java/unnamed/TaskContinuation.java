/*
 * A Tasks API continuation whose behavior is chosen by switchingField. With 0, it takes a pair of
 * strings from a successful task and combines them with the app's API key, application id and
 * sender id into a TokenRequest. It sends that request through the owner's client and maps the
 * reply with a TaskMapper on the executor. Any other value reads the token from a TokenResult and
 * chains the owner's token provider fetch into a TaskMapper. In both branches a failed input task
 * yields a failed task from ExceptionReporter.toException, and nothing else is called.
 */
package unnamed;

import android.util.Pair;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.ExecutorService;

public final class TaskContinuation
    implements Continuation {
    
    public final byte switchingField;
    
    public final ExceptionReporter owner;
    
    public final ExecutorService executor;
    
    public TaskContinuation(
            final ExceptionReporter manager,
            final ExecutorService executor,
            final byte switchingField)
    {
        this.switchingField = switchingField;
        owner = manager;
        this.executor = executor;
    }
    
    @Override
    public final Object then(final Task task) {
        switch (switchingField) {
            case 0: {
                if (!(task.isSuccessful())) {
                    return Tasks.forException(ExceptionReporter.toException(task));
                }
                
                // The pair's first element is the authorized entity, which is also handed to the
                // TaskMapper; the second element is the token.
                String registrationAuthorizedEntity = (String) ((Pair) task.getResult()).first;
                String registrationAuthTokenObfuscated = (String) ((Pair) task.getResult()).second;
                AppInstance app = (AppInstance) owner.app;
                // checkState is called before the app's options are read.
                app.checkState();
                AppOptions options = app.options;
                String registrationApiKey = options.apiKey;
                app.checkState();
                String registrationApplicationId = options.applicationId;
                String firebaseSenderId = AppIds.senderId(app);
                TokenRequest requestWrapper =
                        new TokenRequest(
                                firebaseSenderId,
                                registrationApplicationId,
                                registrationApiKey,
                                registrationAuthorizedEntity, registrationAuthTokenObfuscated);
                ApiClient client = (RpcClient) owner.client;
                ApiCallBuilder callBuilder = ApiCallBuilder.create();
                
                callBuilder.features = new ApiFeature[]{ApiFeatures.DEFAULT};
                // The runner binds the client to the built request.
                callBuilder.runner = new CallRunner(client, requestWrapper, (byte) 19);
                callBuilder.methodKey = '\u9859';
                
                return client.execute(0, callBuilder.build())
                        .continueWith(executor, new TaskMapper(registrationAuthorizedEntity, (byte) 2));
            }
            // Covers every switchingField value other than 0.
            default: {
                if (!(task.isSuccessful())) {
                    return Tasks.forException(ExceptionReporter.toException(task));
                }
                
                String token = ((TokenResult) task.getResult()).token;
                // The fetch result is mapped on the same executor, together with the owner and the
                // token.
                return ((TokenProviderImpl) (TokenProvider) owner.tokenProvider).fetch()
                        .continueWithTask(executor, new TaskMapper(owner, token));
            }
        }
    }
    
}
