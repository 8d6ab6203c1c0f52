/*
 * Loads a configuration result once from a cache loader, keyed by the name in the options or, if
 * none is set, by the options' name provider applied to the app context. loadOrFetch uses
 * double-checked locking on cachedValue. After a load whose status code is neither 17 nor 18, it
 * queues ConfigTask work, then either swaps an empty valid result for a default one or writes the
 * loaded data to storage under the key. In the second case it queues one more task when settings
 * are enabled, list FILE and are not completed. logMetrics separately requests the same key and
 * chains the result through FetchCallback and a ResultHandler.
 */
package unnamed;

import android.content.Context;
import android.os.StrictMode;

import com.google.android.gms.tasks.Task;

public final class ConfigStore {
  public static final MetricsLogger defaultInstance = new MetricsLogger();

  /**
   * Built in the static block with a passthrough name provider, caching off and the default
   * storage set.
   */
  public static final ConfigOptions defaultOptions;

  public final StatusHolder helper;
  public final CacheLoader cacheLoader;
  public final String cacheKey;
  public final boolean cacheEnabled;
  public final AbstractSet2 storage;
  public final AppComponents app;
  /**
   * Volatile, so the unlocked first read in loadOrFetch sees a fully published result.
   */
  public volatile AdLoader cachedValue;

  static {
    DefaultNameProvider nameProvider = DefaultNameProvider.PASSTHROUGH;
    int marker = AbstractSet2.INIT_MARKER;
    DefaultStorageSet storageSet = DefaultStorageSet.INSTANCE;
    defaultOptions = new ConfigOptions(nameProvider, false, storageSet);
  }


  public ConfigStore(AppComponents app, ConfigOptions options) {
    this.app = app;
    Context context = app.context;

    String key = options.cacheKey;
    if (key == null) {
      key = (String) options.nameProvider.apply(context);
      // Written back, so later stores sharing these options reuse the key instead of calling the
      // provider again.
      options.cacheKey = key;
    }
    this.cacheKey = key;
    this.cacheEnabled = options.cacheEnabled;
    this.storage = options.storage;
    this.cachedValue = null;
    this.helper = new StatusHolder((byte) 1);
    this.cacheLoader = new CacheLoader(app, this.cacheKey);
  }


  public final AdLoader loadOrFetch() {
    AdLoader current = this.cachedValue;
    AdLoader fresh = current;

    if (current == null) {
      // The re-read under the lock keeps two threads from both loading.
      synchronized (this) {
        fresh = this.cachedValue;
        if (fresh == null) {
          // Disk writes are allowed only around the load, and the finally restores the earlier
          // policy even if the load throws.
          StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskWrites();
          try {
            fresh = cacheLoader.load();
          } finally {
            StrictMode.setThreadPolicy(policy);
          }
          int code = ((FetchStatus) fresh.status).code;
          int normalized = code - 2;

          // Codes 17 and 18 (15 and 16 after subtracting 2) skip all follow-up work.
          if (normalized != 15 && normalized != 16) {
            AppComponents appComp = this.app;


            appComp.settingsClient.prepare();
            // A valid status with an empty value is replaced by a default builder result that
            // keeps the same status.
            if (((FetchStatus) fresh.status).valid && ((String) fresh.value).isEmpty()) {
              appComp.executor().execute(new ConfigTask(this, (byte) 0));
              ConfigBuilder builder = ConfigBuilder.defaultInstance();
              // status だけ引き継いだ新インスタンス作成
              FetchStatus status = (FetchStatus) fresh.status;
              fresh = new AdLoader(builder, status);

            } else {
              appComp.executor().execute(new ConfigTask(this, (byte) 2));

              appComp.dataSource.write(
                  (ByteString2) fresh.data,
                  this.storage,
                  this.cacheKey);

              ConfigClient client = ((AppComponents) cacheLoader.app).settingsClient;
              EnumValue needDownload = EnumValue.FILE;

              ConfigSettings ds = client.getSettings();
              if (ds.isEnabled() && ds.getTypes().contains(needDownload)) {

                boolean completed = ds.isCompleted();
                if (!completed) {

                  appComp.executor().execute(new ConfigTask(this, (byte) 1));
                }
              }
            }
          }

          // cacheEnabled のときはステータス 17 の結果を保持しない
          if (!(this.cacheEnabled && ((FetchStatus) fresh.status).code == 17)) {
            // Once stored, later calls return this value without locking; a status-17 result with
            // caching on is never stored, so the next call loads again.
            this.cachedValue = fresh;
          }
        }
      }
    }

    return fresh;
  }




  public final void logMetrics() {
    CacheLoader loader = this.cacheLoader;
    AppComponents appComp = (AppComponents) loader.app;

    // Each call reads a new adapter from the provider and starts a new request for the loader's
    // key.
    TaskAdapter adapter = (TaskAdapter) appComp.adapterProvider.get();

    String key = (String) loader.key;

    TaskApi api = adapter.api;
    TaskRequest request = TaskRequest.builder();
    RequestParams params = new RequestParams(key, (byte) 4);
    request.params = params;

    Task task = api.execute(0, request.build());

    Continuation2 continuation = new Continuation2((byte) 14);
    Task t2 = task.continueWith(InlineExecutor.INSTANCE, continuation);

    TaskWrapper wrapper = TaskAdapter.wrap(t2);

    DefaultNameProvider nameProvider = DefaultNameProvider.IDENTITY;
    Executor2 executor = appComp.executor();
    int marker = TaskUtils.INIT_MARKER;

    ResultHolder holder = new ResultHolder(wrapper, nameProvider);

    wrapper.addListener(holder, ExecutorBinder.bind(executor, holder));

    FetchCallback callback = new FetchCallback(loader, (byte) 0);

    AppComponents appComp1 = this.app;

    TaskUtils.transform(holder, callback, appComp1.executor())
        .addListener(new ResultHandler(this, holder, (byte) 24), appComp1.executor());
  }

}
