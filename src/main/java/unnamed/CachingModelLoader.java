/*
 * Turns any model into a load request for a RemoteUrl. If the shared cache store already holds an
 * equal RemoteUrl, that instance is reused, so repeated requests share one object. The fetcher
 * gets the URL and the integer read from the TIMEOUT option.
 */
package unnamed;

import java.util.ArrayDeque;

public final class CachingModelLoader implements DataLoader {
    public static final LoaderOption TIMEOUT = LoaderOption.of(2500, "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");
    public final UrlCache cache;

    /**
     * Accepts every model without checking it; buildLoadData then casts the model to RemoteUrl, so
     * any other type fails there.
     */
    @Override
    public final boolean handles(Object obj) {
        return true;
    }

    public CachingModelLoader(UrlCache urlCache) {
        this.cache = urlCache;
    }

    @Override
    public final LoadRequest buildLoadData(Object obj, int i, int i2, LoaderOptions options) {
        RemoteUrl url = (RemoteUrl) obj;
        BoundedCache store = (KeyedCache) this.cache.store;
        CacheKey key = CacheKey.obtain(url);
        Object cached = store.get(key);
        // The lookup key goes back to the pool right after get. The insert below obtains a fresh
        // key because the pooled one may be handed out again.
        ArrayDeque pool = CacheKey.pool;
        synchronized (pool) {
            pool.offer(key);
        }
        RemoteUrl cachedUrl = (RemoteUrl) cached;
        if (cachedUrl == null) {
            store.put(CacheKey.obtain(url), url);
        } else {
            url = cachedUrl;
        }
        int intValue = ((Integer) options.get(TIMEOUT)).intValue();
        return new LoadRequest(url, new UrlFetcher(url, intValue));
    }
}
