/*
 * Turns a finished task into a call record and posts it to the owning manager's handler. Nothing
 * is reported unless the manager is ready, reporting is not switched off in the global config, an
 * entry exists for the key and its client is a BaseClient. Limits come from the global config or,
 * for unrestricted clients with connection info, from the client's own policy. The task result
 * becomes a status code and a connection code. Timing is included only when enabled and the start
 * timestamp is positive.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class CompletionReporter implements OnCompleteListener {
    /**
     * SystemClock.elapsedRealtime value at start; on completion it is subtracted from the current
     * value to give the call's duration.
     */
    public final long elapsedStartMillis;
    /**
     * The int slot is narrowed to char, keeping its low 16 bits; -1 becomes 65535.
     */
    public final char slot;
    /**
     * Wall-clock start time; 0 or a negative value turns timing off.
     */
    public final long timestampMillis;
    public final ApiManager owner;
    public final ClientKey clientKey;

    public CompletionReporter(ApiManager owner, int slot, ClientKey clientKey, long timestampMillis, long elapsedStartMillis) {
        this.owner = owner;
        this.slot = (char) slot;
        this.clientKey = clientKey;
        this.timestampMillis = timestampMillis;
        this.elapsedStartMillis = elapsedStartMillis;
    }

    /**
     * Returns the client's policy only when it exists, is enabled, admits this slot, and the
     * entry's callCount is below policy.maxCalls; otherwise returns null. An include list, when
     * present, replaces the exclude list. Example: included [1,3] with slot 2 gives null; no
     * include list and excluded [2] gives null; callCount 100 with maxCalls 100 gives null.
     */
    public static ReportingPolicy findRetryPolicy(ClientEntry r, BaseClient liVar, int slot) {
        ConnectionInfo connectionInfo = liVar.connectionInfo;
        ReportingPolicy policy = connectionInfo == null ? null : connectionInfo.policy;
        if (policy == null || !policy.enabled) {
            return null;
        }
        int[] iArr = policy.includedSlots;
        if (iArr != null) {
            // only slots on the include list are reported
            boolean included = false;
            for (int i : iArr) {
                if (i == slot) {
                    included = true;
                    break;
                }
            }
            if (!included) {
                return null;
            }
        } else {
            int[] iArr2 = policy.excludedSlots;
            if (iArr2 != null) {
                int length2 = iArr2.length;
                for (int i2 = 0; i2 < length2; i2++) {
                    if (iArr2[i2] == slot) {
                        return null;
                    }
                }
            }
        }
        return (r.callCount >= policy.maxCalls) ? null : policy;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        ApiManager manager = this.owner;
        if (manager.isReady()) {
            ReportingConfig configTurnHistoryWindow = (ReportingConfig) CallbackDispatcher.getInstance().config;
            // A null global config counts as enabled and leads to the fixed defaults below.
            if (configTurnHistoryWindow == null || configTurnHistoryWindow.enabled) {
                ClientKey key = this.clientKey;
                ClientEntry it2 = (ClientEntry) manager.clients.get(key);
                if (it2 != null) {
                    ScopedApiClient scopedApiClient = it2.client;
                    if (scopedApiClient instanceof BaseClient) {
                        BaseClient liVar = (BaseClient) scopedApiClient;
                        long j = this.timestampMillis;
                        int connectionCode = 0;
                        boolean z = j > 0;
                        short historyCapacity = liVar.historyCapacity;
                        int maxCalls;
                        int version;
                        int batchPeriod;
                        // The global config supplies batch period, max calls and version, and can
                        // turn timing off. An unrestricted client with connection info overrides
                        // timing and maxCalls from its policy, and a null policy drops the report.
                        // Without a global config the values are 5000, version 0 and 100.
                        if (configTurnHistoryWindow != null) {
                            z &= configTurnHistoryWindow.timingEnabled;
                            batchPeriod = configTurnHistoryWindow.batchPeriod;
                            maxCalls = configTurnHistoryWindow.maxCalls;
                            version = configTurnHistoryWindow.version;
                            if (liVar.connectionInfo != null && !liVar.isRestricted()) {
                                ReportingPolicy policy = findRetryPolicy(it2, liVar, this.slot);
                                if (policy == null) {
                                    return;
                                }
                                z = policy.timingEnabled && j > 0;
                                maxCalls = policy.maxCalls;
                            }
                        } else {
                            batchPeriod = 5000;
                            version = 0;
                            maxCalls = 100;
                        }
                        int statusCode;
                        // Codes: success is 0. Cancelled is 100 with connection code -1. A
                        // StatusException gives its status code and the connection result's error
                        // code, or -1 when that is absent. Any other failure is 101 with -1.
                        if (task.isSuccessful()) {
                            statusCode = 0;
                        } else if (task.isCanceled()) {
                            connectionCode = -1;
                            statusCode = 100;
                        } else {
                            Exception exceptionM = task.getException();
                            if (exceptionM instanceof StatusException) {
                                Status statusGetStatus = ((StatusException) exceptionM).getStatus();
                                statusCode = statusGetStatus.a;
                                ConnectionOutcome connectionResult = statusGetStatus.d;
                                if (connectionResult != null) {
                                    connectionCode = connectionResult.errorCode;
                                } else {
                                    connectionCode = -1;
                                }
                            } else {
                                statusCode = 101;
                                connectionCode = -1;
                            }
                        }
                        int elapsedMillis = -1;
                        long currentTimeMillis;
                        // With timing off, start and end times are 0 and the duration is -1.
                        // Otherwise duration = elapsedRealtime now minus the start, cast to int; a
                        // start of 10,000 and a current value of 10,250 give 250.
                        if (z) {
                            currentTimeMillis = System.currentTimeMillis();
                            elapsedMillis = (int) (SystemClock.elapsedRealtime() - this.elapsedStartMillis);
                        } else {
                            j = 0;
                            currentTimeMillis = 0;
                        }
                        CallRecord callRecord = new CallRecord(this.slot, statusCode, connectionCode, j, currentTimeMillis, null, null, historyCapacity, elapsedMillis);
                        CallReport callReport = new CallReport(callRecord, version, batchPeriod, maxCalls);
                        Handler handler = manager.handler;
                        // The report goes out as message 18 and is handled on the handler's
                        // thread, not in this callback.
                        handler.sendMessage(handler.obtainMessage(18, callReport));
                    }
                }
            }
        }
    }
}
