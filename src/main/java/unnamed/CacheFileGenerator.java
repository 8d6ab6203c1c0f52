/*
 * Walks a list of source keys, looking up a disk-cache file for each key combined with the
 * helper's signature. For the first file found, it tries that file's registered loaders in turn
 * until one yields load data the helper has a load path for, and that fetcher then loads with this
 * object as its callback. Data or a failure comes back through onDataReady or onLoadFailed, which
 * forward it with the current source key and fetcher to the FetcherCallback. Indices, the current
 * file and its loaders persist between startNext calls.
 */
package unnamed;

import java.io.File;
import java.util.List;

public final class CacheFileGenerator implements DataGenerator, StreamLoader {
    public File cacheFile;
    public final FetcherCallback callback;
    public volatile LoadEntry currentLoader;
    public final LoadHelper helper;
    public List modelLoaders;
    public final List sourceKeys;
    public SourceKey sourceKey;
    public int loaderIndex = 0;
    /**
     * Starts at -1 so that the first increment in startNext reads key 0.
     */
    public int sourceIndex = -1;

    public CacheFileGenerator(List sourceKeys, LoadHelper helper, FetcherCallback callback) {
        this.sourceKeys = sourceKeys;
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public final boolean startNext() {
        while (true) {
            boolean started = false;
            // While the current file still has untried loaders, only those are tried and the
            // result reflects them alone. A later call, with loaderIndex at the end, falls through
            // to the next key.
            if (this.modelLoaders != null && this.loaderIndex < this.modelLoaders.size()) {
                this.currentLoader = null;
                while (!started && this.loaderIndex < this.modelLoaders.size()) {
                    final List modelLoaders = this.modelLoaders;
                    final int loaderIndex = this.loaderIndex;
                    // The index is advanced before the build, so a loader that yields null or has
                    // no load path is not retried.
                    this.loaderIndex = loaderIndex + 1;
                    this.currentLoader = ((FileLoader) modelLoaders.get(loaderIndex)).buildLoadData(this.cacheFile, this.helper.width, this.helper.height, this.helper.options);
                    if (this.currentLoader != null && this.helper.hasLoadPath(this.currentLoader.fetcher.getDataClass()) != null) {
                        this.currentLoader.fetcher.loadData(this.helper.priority, this);
                        started = true;
                    }
                }
                return started;
            }
            if (++this.sourceIndex >= this.sourceKeys.size()) {
                return false;
            }
            final SourceKey sourceKey = (SourceKey) this.sourceKeys.get(this.sourceIndex);
            final File value = this.helper.diskCacheProvider.getDiskCache().get(new CachedDataKey(sourceKey, this.helper.signature));
            this.cacheFile = value;
            // A cache miss just loops on to the next key. A hit records the key and restarts the
            // loader list at index 0.
            if (value != null) {
                this.sourceKey = sourceKey;
                this.modelLoaders = this.helper.registry.getRegistry().getModelLoaders(this.cacheFile);
                this.loaderIndex = 0;
            }
        }
    }

    @Override
    public final void cancel() {
        final LoadEntry currentLoader = this.currentLoader;
        if (currentLoader != null) {
            currentLoader.fetcher.cancel();
        }
    }

    @Override // unnamed.StreamLoader
    public final void onLoadFailed(Exception e) {
        this.callback.onFetchFailed(this.sourceKey, e, this.currentLoader.fetcher, 3);
    }

    @Override // unnamed.StreamLoader
    public final void onDataReady(Object data) {
        this.callback.onFetchReady(this.sourceKey, data, this.currentLoader.fetcher, 3, this.sourceKey);
    }
}
