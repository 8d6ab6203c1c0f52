/*
 * Returns a component chosen by the type byte fixed at construction. Most cases create a new
 * object on each call. Cases 0, 1, 9, 11 and 12 use executors held in ExecutorHolder after
 * Checks.checkNotNull. Case 10 builds a new single-thread pool, and case 6 returns one shared
 * instance.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TypedComponentFactory
        implements ComponentSupplier {
    /**
     * Selects the branch in get; any value outside 0 to 20 falls to the default and yields a new
     * DefaultSource.
     */
    public final byte type;

    public TypedComponentFactory(byte b) {
        type = b;
    }

    @Override
    public final Object get() {
        switch (type) {
            default: {
                return new DefaultSource();
            }
            case 20: {
                return new StateSource();
            }
            case 19: {
                return new ResultSource();
            }
            case 18: {
                return new QueueSource();
            }
            case 17: {
                return new TimingSource();
            }
            case 16: {
                return new SessionSource();
            }
            case 15: {
                return new ConfigSource();
            }
            case 14: {
                return new StatusSource();
            }
            case 13: {
                return new KindedAction((byte) 2);
            }
            case 12: {
                // Cases 9 and 12 both return secondaryExecutor itself, so callers share one
                // object.
                DelegatingExecutor executor = ExecutorHolder.secondaryExecutor;
                Checks.checkNotNull(executor);
                return executor;
            }
            case 11: {
                ScheduledListeningExecutor scheduledExecutor = ExecutorHolder.scheduledExecutor;
                Checks.checkNotNull(scheduledExecutor);
                return scheduledExecutor;
            }
            case 10: {
                final PoolThreadFactory threadFactory = new PoolThreadFactory();
                LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
                TimeUnit unit = TimeUnit.SECONDS;
                // One core thread and one maximum thread, kept for 60 seconds when idle. The
                // unbounded queue makes extra tasks wait instead of being refused.
                final ThreadPoolExecutor poolExecutor = new ThreadPoolExecutor(1, 1, 60, unit, queue, threadFactory);
                // Lets the single thread end after 60 idle seconds, so an unused pool holds no
                // thread.
                poolExecutor.allowCoreThreadTimeOut(true);
                // The wrapper exposes only ExecutorService methods, so the pool's size and timeout
                // can't be changed through it.
                final ExecutorService service = Executors.unconfigurableExecutorService(poolExecutor);
                // The wrapper is returned directly or wrapped, depending on which of the checked
                // types it is.
                if (service instanceof DelegatingExecutor) {
                    return (DelegatingExecutor)service;
                }
                if (service instanceof ScheduledExecutorService) {
                    return new ScheduledListeningExecutor((ScheduledExecutorService)service);
                }
                return new DelegatingExecutor(service);
            }
            case 9: {
                final DelegatingExecutor executor = ExecutorHolder.secondaryExecutor;
                Checks.checkNotNull(executor);
                return executor;
            }
            case 8: {
                return new ListenerRegistry();
            }
            case 7: {
                ValueHolder holder = new ValueHolder();
                // The holder starts out empty.
                holder.value = null;
                return holder;
            }
            case 6: {
                return SharedConstants.INSTANCE;
            }
            case 5: {
                return new EventCounter();
            }
            case 4: {
                final CryptoHelper helper = new CryptoHelper();
                try {
                    // The helper is returned even if registration fails; the failure is only
                    // logged and reported.
                    AeadConfigurator.register();
                }
                catch (GeneralSecurityException ex) {
                    // The logged message is this prefix followed by the exception's text.
                    final String s = "Failed to Configure Aead. ";
                    final String valueOf = String.valueOf(ex.toString());
                    String concat;
                    if (valueOf.length() != 0) {
                        concat = s.concat(valueOf);
                    }
                    else {
                        concat = new String(s);
                    }
                    AdsLog.verbose(concat);
                    RuntimeServices.current.errorReporter.report("CryptoUtils.registerAead", ex);
                }
                return helper;
            }
            case 3: {
                return new RequestCache();
            }
            case 2: {
                return new ResponseCache();
            }
            case 1: {
                final DelegatingExecutor executor = ExecutorHolder.primaryExecutor;
                Checks.checkNotNull(executor);
                // Cases 0 and 1 differ only in the kind byte given to the task wrapping
                // primaryExecutor.
                return new ExecutorBoundTask(executor, (byte)5);
            }
            case 0: {
                final DelegatingExecutor executor = ExecutorHolder.primaryExecutor;
                Checks.checkNotNull(executor);
                return new ExecutorBoundTask(executor, (byte)2);
            }
        }
    }
}
