/*
 * Signal source with priority 50 that fetches a signal behind two config gates and a timeout.
 * fetchWithTimeout returns an immediate SignalValue(null, 6) when gated out; otherwise it
 * transforms the default inputs on callbackExecutor, bounds the wait by fetchTimeoutMs using
 * scheduler, and turns any Exception into FallbackFunction's result.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class TimeoutSignalFetcher implements SignalSource {
    public final SignalSettings config;
    public final boolean enabled;
    public final Executor2 callbackExecutor;
    public final ScheduledExecutorService scheduler;
    public final int experimentId;

    public TimeoutSignalFetcher(SignalSettings settings, boolean enabled, Executor2 executor, ScheduledExecutorService scheduler, int experimentId) {
        this.config = settings;
        this.enabled = enabled;
        this.callbackExecutor = executor;
        this.scheduler = scheduler;
        this.experimentId = experimentId;
    }

    @Override
    public final FutureValue fetchWithTimeout() {
        // Goes straight to the empty result only when the skip flag is on and this fetcher is
        // enabled; otherwise the id list decides.
        if (!((Boolean) ConfigRegistry.INSTANCE.store.get(ConfigKeys.skipForEnabledFlag)).booleanValue() || !this.enabled) {
            // Only fetch for ids listed in the comma-separated config value.
            List asList = Arrays.asList(((String) ConfigRegistry.INSTANCE.store.get(ConfigKeys.allowedExperimentIds)).split(","));
            // Matching is exact text: with a config value of 12,34 the id 34 passes, but 12, 34
            // would fail because the space is kept.
            if (!asList.contains(String.valueOf(this.experimentId))) {
                return FutureUtils.immediate(new SignalValue(null, (byte) 6));
            }
            ChainedFuture chained = FutureUtils.transform(SignalInputs.DEFAULT, SignalMapper.DEFAULT, this.callbackExecutor);
            long longValue = ((Long) TimeoutFlags.fetchTimeoutMs.getValue()).longValue();
            FutureValue timed = FutureUtils.withTimeout(chained, longValue, TimeUnit.MILLISECONDS, this.scheduler);
            return FutureUtils.catching(timed, Exception.class, new FallbackFunction(this, (byte) 7), this.callbackExecutor);
        }
        return FutureUtils.immediate(new SignalValue(null, (byte) 6));
    }

    @Override
    public final int getPriority() {
        return 50;
    }
}
