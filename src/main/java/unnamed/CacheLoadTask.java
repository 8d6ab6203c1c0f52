/*
 * Runs a cache load for one key from a ConfigFetcher whose path is resolved from the context and
 * prefix when the task is built. With a callback, the load goes through a CacheRequest with the
 * STANDARD policy; without one, the fetcher is called directly.
 */
package unnamed;

import android.content.Context;

public final class CacheLoadTask
  extends AbstractSetBase
{
  public final CallbackHolder callback;

  public final String key;
  public final ConfigFetcher cache;

  public CacheLoadTask(Context context, String prefix, String key, CallbackHolder callback) {
    super((byte)6);
    String path = ServiceLocator.INSTANCE.paths.resolve(context, prefix);

    this.cache = new ConfigFetcher(context, path);
    this.key = key;
    this.callback = callback;
  }

  @Override
  public final void runTask() {
    String key = this.key;
    CallbackHolder callback = this.callback;
    ConfigFetcher cache = this.cache;

    if (callback != null) {

      // The callback's target must be a ConnectionHandle, or this cast throws ClassCastException.
      ConnectionHandle connection = (ConnectionHandle)callback.target;

      RequestPolicy proto = RequestPolicy.STANDARD;

      (new CacheRequest(connection, cache, proto, null, null, (byte)21)).execute(key);
    } else {
      // Without a callback the fetcher loads the key directly.
      cache.fetch(null, key);
    }
  }
}
