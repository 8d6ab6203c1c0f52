/*
 * Runs a request on a background executor, but only when the scheduling flag in the shared config
 * registry is on. It normally uses a shared default executor. When the dedicated-pool flag is set,
 * it instead builds a fixed-size thread pool from the configured size and thread setting. It then
 * hands the executor a tagged runnable that carries this scheduler, the context and the request.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorScheduler {
    public final RequestHandler config;
    public final Config listener;

    public ExecutorScheduler(RequestHandler config, Config listener) {
        this.config = config;
        this.listener = listener;
    }

    public final void runOnExecutor(Context context, RequestInfo request) {
        ConfigKey flag = ConfigKeys.SCHEDULING_ENABLED;
        ConfigRegistry registry = ConfigRegistry.instance;
        ConfigValues configA = registry.values;

        ConfigValues configB = registry.values;

        // Returning here drops the request entirely, so nothing is queued or run.
        if (!(Boolean) configA.get(flag)) {
            return;
        }

        Executor executor1 = ExecutorHolder.defaultExecutor;
        ConfigValues configC = configB;
        ConfigKey flagC = ConfigKeys.DEDICATED_POOL_ENABLED;
        if ((Boolean) configC.get(flagC)) {
            int prior = (Integer) configB.get(ConfigKeys.POOL_THREAD_SETTING);
            PoolThreadFactory factory = new PoolThreadFactory(prior);
            int poolSize = (Integer) configB.get(ConfigKeys.POOL_SIZE);
            // Core and maximum sizes are equal, and core threads may time out after 10 idle
            // seconds, so an idle pool shrinks to no threads; a new pool is built on each call
            // while the flag is on.
            executor1 = new ThreadPoolExecutor(poolSize, poolSize,
                    10L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), factory);
            ((ThreadPoolExecutor) executor1).allowCoreThreadTimeOut(true);
        }

        executor1.execute(new TaggedRunnable(
                this,
                context,
                request,
                (byte) 19
        ));
    }
}
