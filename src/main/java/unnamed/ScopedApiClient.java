/*
 * Base client that ties a service connection to a fixed set of API scopes. The constructor wraps
 * the connection and failure listeners in adapters, passes the shared connector, default
 * availability checker and the config's client name to ServiceClient, and stores the config's
 * scope set, which getScopes returns as the same set. No account or executor is supplied, since
 * both getters return null.
 */
package unnamed;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;

import java.util.Set;
import java.util.concurrent.Executor;

public abstract class ScopedApiClient extends ServiceClient {
    public final Set scopes;

    public ScopedApiClient(Context context, Looper looper, int i, ClientConfig config, ConnectionListener connectionListener, ConnectionFailedListener failedListener) {
        super(context, looper, ServiceConnector.getInstance(context), AvailabilityChecker.DEFAULT, i, new ConnectionCallbackAdapter(cq1.i(connectionListener), (byte) 3), new ConnectionFailureAdapter(cq1.i(failedListener), (byte) 5), (String) config.clientName);
        Set set = (Set) config.scopes;
        for (Scope scope : (Set<Scope>) set) {
            if (!set.contains(scope)) {
                Logger2.fail("Expanding scopes is not permitted, use implied scopes instead");
                throw null;
            }
        }
        this.scopes = set;
    }

    @Override // unnamed.ServiceClient
    public final Set getScopes() {
        return this.scopes;
    }

    @Override // unnamed.ServiceClient
    public final Account getAccount() {
        return null;
    }

    @Override // unnamed.ServiceClient
    public final Executor getExecutor() {
        return null;
    }
}
