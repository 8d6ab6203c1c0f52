/*
 * Creates threads through the platform default factory, wrapping each task in a RunnableWrapper
 * that keeps a reference to this factory. Each thread is named from the prefix plus a per-factory
 * counter.
 */
package unnamed;

import android.os.StrictMode;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory
implements ThreadFactory {

  public static final ThreadFactory DEFAULT_FACTORY = Executors.defaultThreadFactory();
  public final AtomicLong threadCount = new AtomicLong();
  public final String namePrefix;
  public final byte priority;
  public final StrictMode.ThreadPolicy threadPolicy;

  public NamedThreadFactory(final String namePrefix, final int priority, final StrictMode.ThreadPolicy threadPolicy) {
    this.namePrefix = namePrefix;
    this.priority = (byte) priority;
    this.threadPolicy = threadPolicy;
  }

  @Override
  public final Thread newThread(final Runnable r) {
    final Thread thread = DEFAULT_FACTORY.newThread(new RunnableWrapper(
      this,
      r,
      (byte) 8));

    final Locale locale = Locale.ROOT;
    // getAndIncrement starts at 0 and is atomic, so concurrent calls get distinct numbers, for
    // example "io Thread #0" and then "io Thread #1".
    final long currentThreadCount = this.threadCount.getAndIncrement();
    thread.setName(this.namePrefix + " Thread #" + currentThreadCount);

    return thread;
  }
}
