/*
 * Starts a one-time initialization of an ads layer and keeps one status entry per adapter name.
 * The constructor records a start time and seeds a not-enabled entry for the main adapter.
 * initialize() either runs setup under a lock or completes initFuture with false and marks ads
 * disabled. The setup path registers a step on initFuture, schedules a timeout step, and listens
 * on the result of getInitFuture(). getInitFuture() returns a cached preference value at once, or
 * queues a task that holds a result it can complete later.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class AdsInitializer {
   public final Executor2 listeningExecutor;
   public final Executor executor;
   public final ScheduledExecutorService scheduler;
   public final ClientSettings clientSettings;
   public final ConfigLoader configLoader;
   /**
    * Set by both branches of initialize(), so later calls skip both setup and the disabled path.
    */
   public boolean initialized = false;
   public boolean adsDisabled = false;
   public boolean started = false;
   /**
    * Completed with FALSE on the disabled path; on the setup path an InitStep listener is attached
    * to it instead.
    */
   public final SettableResult initFuture = new SettableResult();
   /**
    * Keyed by adapter name; putStatus replaces any earlier entry with the same name.
    */
   public final ConcurrentHashMap adapterStatuses = new ConcurrentHashMap();
   public boolean enabled = true;
   public final Context context;
   public final WeakReference contextRef;
   public final VersionInfo versionInfo;
   public final SignalSource signals;
   public final FeatureFlags timeouts;
   /**
    * Milliseconds since boot, from elapsedRealtime, so wall-clock changes do not affect it.
    */
   public final long startTime;

   public AdsInitializer(
      Executor executor,
      Context context,
      WeakReference contextRef,
      Executor2 listeningExecutor,
      ClientSettings clientSettings,
      ScheduledExecutorService scheduler,
      ConfigLoader configLoader,
      VersionInfo versionInfo,
      SignalSource signals,
      FeatureFlags timeouts
   ) {
      this.clientSettings = clientSettings;
      this.context = context;
      this.contextRef = contextRef;
      this.listeningExecutor = listeningExecutor;
      this.scheduler = scheduler;
      this.executor = executor;
      this.configLoader = configLoader;
      this.versionInfo = versionInfo;
      this.signals = signals;
      this.timeouts = timeouts;
      AdsServices.instance.getClass();
      this.startTime = SystemClock.elapsedRealtime();
      // Seeds the main entry as not enabled; the disabled path of initialize() later overwrites it
      // with an enabled entry.
      this.putStatus("com.google.android.gms.ads.MobileAds", 0, "", false);
   }

   public final void initialize() {
      // All three conditions must hold for setup to run; for example, a version below the flag's
      // minimum falls through to the disabled branch.
      if (!(Boolean)InitGate.forceDisabled.get()
         && this.versionInfo.version >= (Integer)FlagRegistry.instance.values.get(AdFlags.minInitVersion)
         && this.enabled) {
         if (!this.initialized) {
            synchronized (this) {
               // Rechecked under the lock so that two callers who both passed the outer check run
               // setup only once.
               if (!this.initialized) {
                  this.configLoader.load();
                  this.signals.zze();
                  this.initFuture.listeners.add(new InitStep(this, (byte)0), this.listeningExecutor);
                  this.initialized = true;
                  PendingResult pendingInit = this.getInitFuture();
                  // Runs InitStep kind 1 after the number of seconds held in the timeout flag,
                  // whether or not the pending result has completed by then.
                  this.scheduler
                     .schedule(new InitStep(this, (byte)1), ((Long)FlagRegistry.instance.values.get(AdFlags.initTimeoutSeconds)).longValue(), TimeUnit.SECONDS);
                  InitResultCallback callback = new InitResultCallback(this);
                  // InitResultCallback runs on listeningExecutor once pendingInit completes,
                  // whether it came back immediately or through the queued task.
                  pendingInit.addListener(new ResultListenerTask(pendingInit, callback, (byte)0), this.listeningExecutor);
               }
            }
         }
         return;
      }

      // Initialization is gated off: report the adapter as ready and mark ads disabled.
      if (!this.initialized) {
         this.putStatus("com.google.android.gms.ads.MobileAds", 0, "", true);
         this.initFuture.set(Boolean.FALSE);
         this.initialized = true;
         this.adsDisabled = true;
      }
   }

   public final PendingResult getInitFuture() {
      synchronized (this) {
         AdsServices services = AdsServices.instance;
         String cached = (String)services.preferences.get().snapshot().initValue;
         if (!TextUtils.isEmpty(cached)) {
            // A non-empty cached value short-circuits to a result that is already complete.
            return Results.immediate(cached);
         } else {
            SettableResult pending = new SettableResult();
            PreferenceStore store = services.preferences.get();
            PendingInitTask task = new PendingInitTask(this, pending, (byte)21);
            // The pending result is handed to the queued task and stays incomplete until that task
            // completes it.
            store.pendingTasks.add(task);
            return pending;
         }
      }
   }

   public final void putStatus(String name, int count, String label, boolean enabled) {
      ParcelableItem item = new ParcelableItem(name, count, label, enabled);
      this.adapterStatuses.put(name, item);
   }

   /**
    * Builds a fresh ParcelableItem for each key, so callers cannot change the stored entries; the
    * list follows the map's iteration order.
    */
   public final ArrayList getAdapterStatuses() {
      ArrayList statuses = new ArrayList();

      for (Object key : ((AbstractMap)this.adapterStatuses).keySet()) {
         String name = (String)key;
         ParcelableItem item = (ParcelableItem)this.adapterStatuses.get(name);
         boolean itemEnabled = item.enabled;
         int count = item.count;
         String label = item.label;
         statuses.add(new ParcelableItem(name, count, label, itemEnabled));
      }

      return statuses;
   }
}
