/*
 * Builds a signal-collector configuration from flag values, obtains the shared CowItemObserver,
 * starts the registry's signal loaders once, and then answers SignalProvider calls by delegating
 * to that manager. The constructor reads each flag from FlagStore.INSTANCE and fills
 * RecordingConfig, UploadConfig and CollectorConfig through their builders. It creates the shared
 * manager under CowItemObserver.LOCK only if none exists yet. Touch reports become MotionEvents
 * fed to the manager, stack traces replace the engine's trace buffer, and getActivitySignals waits
 * up to the engine's timeout for an asynchronous result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class SignalCollector implements SignalProvider
{
    public final Context context;
    public final CowItemObserver signalManager;
    
    public SignalCollector(final Context context, final AppInfo appInfo) {
        this.context = context;
        
        FlagStore flags = FlagStore.INSTANCE;
        // Each flag is read from the shared FlagStore map and cast to the exact boxed type the
        // setter needs, so a flag stored with another type throws ClassCastException here.
        int primaryValue = (Integer) flags.values.get(ConfigFlags.PRIMARY_MODE);
        
        // 1 -> 2, 3 -> 4, sonst 3
        int primaryLevel;
        // With this mapping, flag values 0 and 2 both give 3; the secondary mode below uses the
        // same mapping.
        switch (primaryValue) {
            case 1: primaryLevel = 2; break;
            case 3: primaryLevel = 4; break;
            default: primaryLevel = 3;
        }
        
        MessageBuilder recordingConfig = RecordingConfig.newBuilder();
        float ratio = (Float) flags.values.get(ConfigFlags.RECORDING_RATIO);
        // Each direct write to a builder's instance in this constructor comes after copyOnWrite on
        // that builder; a new setter call should keep the same pairing.
        recordingConfig.copyOnWrite();
        ((RecordingConfig) recordingConfig.instance).setRatio(ratio);
        RecordingConfig recording = (RecordingConfig) recordingConfig.build();
        
        MessageBuilder uploadingConfig = UploadConfig.newBuilder();
        boolean uploadEnabled = (Boolean) flags.values.get(ConfigFlags.UPLOAD_ENABLED);
        uploadingConfig.copyOnWrite();
        ((UploadConfig) uploadingConfig.instance).setEnabled(uploadEnabled);
        long uploadInterval = (Long) flags.values.get(ConfigFlags.UPLOAD_INTERVAL);
        uploadingConfig.copyOnWrite();
        ((UploadConfig) uploadingConfig.instance).setInterval(uploadInterval);
        // The upload config carries only the enabled flag and the interval.
        UploadConfig upload = (UploadConfig) uploadingConfig.build();
        
        MessageBuilder collectorConfig = CollectorConfig.newBuilder();
        collectorConfig.copyOnWrite();
        ((CollectorConfig) collectorConfig.instance).setPrimaryMode(primaryLevel);
        
        int secondaryValue = (Integer) flags.values.get(ConfigFlags.SECONDARY_MODE);
        int secondaryLevel;
        switch (secondaryValue) {
            case 1: secondaryLevel = 2; break;
            case 3: secondaryLevel = 4; break;
            default: secondaryLevel = 3;
        }
        
        collectorConfig.copyOnWrite();
        ((CollectorConfig) collectorConfig.instance).setSecondaryMode(secondaryLevel);
        
        String appId = appInfo.appId;
        collectorConfig.copyOnWrite();
        ((CollectorConfig) collectorConfig.instance).setAppId(appId);
        
        collectorConfig.copyOnWrite();
        ((CollectorConfig) collectorConfig.instance).applyDefaults();
        
        boolean asyncSignals = (Boolean) flags.values.get(ConfigFlags.ASYNC_SIGNALS);
        collectorConfig.copyOnWrite();
        ((CollectorConfig) collectorConfig.instance).setAsyncSignals(asyncSignals);
        
        boolean cacheSignals = (Boolean) flags.values.get(ConfigFlags.CACHE_SIGNALS);
        collectorConfig.copyOnWrite();
        ((CollectorConfig) collectorConfig.instance).setCacheSignals(cacheSignals);
        
        boolean prefetchSignals = (Boolean) flags.values.get(ConfigFlags.PREFETCH_SIGNALS);
        collectorConfig.copyOnWrite();
        ((CollectorConfig) collectorConfig.instance).setPrefetchSignals(prefetchSignals);
        
        boolean viewSignals = (Boolean) flags.values.get(ConfigFlags.VIEW_SIGNALS);
        collectorConfig.copyOnWrite();
        ((CollectorConfig) collectorConfig.instance).setViewSignals(viewSignals);
        
        // Only a TIMEOUT_SETTING of exactly -1 turns noTimeout on; any other value leaves it off.
        boolean noTimeout = ((Integer) flags.values.get(ConfigFlags.TIMEOUT_SETTING)).intValue() == -1;
        collectorConfig.copyOnWrite();
        ((CollectorConfig) collectorConfig.instance).setNoTimeout(noTimeout);
        
        // COLLECTION_TIMEOUT and SIGNAL_TIMEOUT are Integer flags widened to long, so 500 becomes
        // 500L; CACHE_TTL is already a Long.
        long collectionTimeout = ((Integer) flags.values.get(ConfigFlags.COLLECTION_TIMEOUT)).intValue();
        collectorConfig.copyOnWrite();
        ((CollectorConfig) collectorConfig.instance).setCollectionTimeout(collectionTimeout);
        
        long cacheTtl = (Long) flags.values.get(ConfigFlags.CACHE_TTL);
        collectorConfig.copyOnWrite();
        ((CollectorConfig) collectorConfig.instance).setCacheTtl(cacheTtl);
        
        long signalTimeout = ((Integer) flags.values.get(ConfigFlags.SIGNAL_TIMEOUT)).intValue();
        collectorConfig.copyOnWrite();
        ((CollectorConfig) collectorConfig.instance).setSignalTimeout(signalTimeout);
        
        // The recording and upload messages, built above, are nested into the collector config
        // after its scalar fields.
        collectorConfig.copyOnWrite();
        ((CollectorConfig) collectorConfig.instance).setRecordingConfig(recording);
        
        collectorConfig.copyOnWrite();
        ((CollectorConfig) collectorConfig.instance).setUploadConfig(upload);
        
        boolean extraSignals = (Boolean) flags.values.get(ConfigFlags.EXTRA_SIGNALS);
        collectorConfig.copyOnWrite();
        ((CollectorConfig) collectorConfig.instance).setExtraSignals(extraSignals);
        
        CollectorConfig config = (CollectorConfig) collectorConfig.build();
        
        TimeSource timeSource = TimeSources.DEFAULT;
        CowItemObserver manager;
        // Gemeinsame Instanz, einmalig angelegt.
        synchronized (CowItemObserver.LOCK) {
            manager = CowItemObserver.instance;
            if (manager == null) {
                manager = new CowItemObserver(context, timeSource, config);
                CowItemObserver.instance = manager;
            }
        }
        signalManager = manager;
        // The registry is reached through the manager's engine, which is cast to SignalEngine.
        SignalRegistry signalCollector = ((SignalEngine) signalManager.engine).registry;
        
        // Locking the registry makes the pending check and the loader start one step, so loaders
        // are started at most once even with concurrent constructors.
        synchronized (signalCollector) {
            if (signalCollector.pending == null) {
                Set set = (Set) signalCollector.loaders.get();
                // The futures list is sized to the loader set, and it holds one load() result per
                // loader.
                ArrayList futures = new ArrayList(set.size());
                for (SignalLoader loader : (Set<SignalLoader>) set) {
                    futures.add(loader.load());
                }
                
                LatencyTimer asyncSignalLoadTimeSnapshot =
                        (LatencyTimer) signalCollector.timerProvider.get();
                // allAsList joins the loader futures, and transform with DISCARD on the registry's
                // executor gives a future that completes when all of them do; the timer tracks it
                // under code 2.
                CombinedFuture combined = FutureUtils.allAsList(futures);
                ExecutorService executorService = signalCollector.executor;
                TransformedFuture whenAllSucceed =
                        FutureUtils.transform(combined, FutureFunctions.DISCARD, executorService);
                asyncSignalLoadTimeSnapshot.track(2, whenAllSucceed);
                // Once pending is set, later constructors skip this whole block.
                signalCollector.pending = whenAllSucceed;
                
                // Extra loaders start after pending is set, and their results are not kept or
                // awaited.
                for (SignalLoader loader : (Set<SignalLoader>) signalCollector.extraLoaders.get()) {
                    loader.load();
                }
                
                if (signalCollector.pending == null) {
                    throw null;
                }
                return;
            }
        }
    }
    
    @Override
    public final void reportTouch(int i, int i2, int i3) {
        DisplayUtils display = ServiceHolder.INSTANCE.display;
        float x = DisplayUtils.toPixels(context, i);
        float y = DisplayUtils.toPixelsFromMetrics(context.getResources().getDisplayMetrics(), i2);
        long time = i3;
        // Builds three events, ACTION_DOWN (0), ACTION_MOVE (2) and ACTION_UP (1), all with event
        // time i3 and down time 0; i and i2 are converted from display units to pixels.
        MotionEvent down = MotionEvent.obtain(0L, time, 0, x, y, 0);
        CowItemObserver manager = signalManager;
        manager.onTouch(down);
        // Each obtained event is recycled right after the manager handles it, returning it to the
        // MotionEvent pool.
        down.recycle();
        
        MotionEvent move = MotionEvent.obtain(0L, time, 2,
                DisplayUtils.toPixelsFromMetrics(context.getResources().getDisplayMetrics(), i),
                DisplayUtils.toPixelsFromMetrics(context.getResources().getDisplayMetrics(), i2), 0);
        manager.onTouch(move);
        move.recycle();
        
        MotionEvent up = MotionEvent.obtain(0L, time, 1,
                DisplayUtils.toPixelsFromMetrics(context.getResources().getDisplayMetrics(), i),
                DisplayUtils.toPixelsFromMetrics(context.getResources().getDisplayMetrics(), i2), 0);
        manager.onTouch(up);
        up.recycle();
    }
    
    @Override
    public final void reportMotionEvent(MotionEvent motionEvent) {
        // Null events are dropped without reaching the manager.
        if (motionEvent == null) {
            return;
        }
        
        signalManager.onTouch(motionEvent);
    }
    
    @Override
    public final String getClickSignals(Context context, String s, View view, Activity activity) {
        // The Activity argument is not passed on.
        return signalManager.getClickSignals(context, s, view);
    }
    
    @Override
    public final String getSignals(Context context) {
        return signalManager.getSignals(context);
    }
    
    @Override
    public final void setStackTrace(StackTraceElement[] stackTraceElements) {
        CowItemObserver manager = signalManager;
        // Arrays.asList only wraps the array, but addAll below copies its elements into the
        // buffer, so later changes to the array do not reach the buffer.
        List elements = Arrays.asList(stackTraceElements);
        TraceBuffer buffer = ((SignalEngine) manager.engine).traces.buffer;
        
        // Holding the buffer's lock makes the clear and refill one step for other code that also
        // synchronizes on it.
        synchronized (buffer) {
            ArrayList list = buffer.elements;
            list.clear();
            list.addAll(elements);
        }
    }
    
    @Override
    public final String getRequestSignals(Context context) {
        // Gives the same result as getSignals.
        return signalManager.getSignals(context);
    }
    
    @Override
    public final void setView(View view) {
    
    }
    
    @Override
    public final String getViewSignals(Context context, String s, View view) {
        // Gives the same result as getClickSignals with the same arguments.
        return signalManager.getClickSignals(context, s, view);
    }
    
    @Override
    public final String getActivitySignals(Context context, View view, Activity activity) {
        SignalEngine engine = (SignalEngine) signalManager.engine;
        Tracker tracker = engine.tracker;
        LatencyTimer timer = engine.timer;
        // The span is opened with code 4 and is closed in the finally block on every path.
        TimerSpan span = timer.start(4);
        boolean wrapped = engine.wrapped;
        SignalRegistry registry = engine.registry;
        // Chains registry.collect() into a SignalTask on the direct executor; only when wrapped is
        // the collect future passed through nonCancellable, and only then is the chained future
        // cancelled on timeout.
        ChainedFuture future = FutureUtils.transformAsync(
                wrapped ? FutureUtils.nonCancellable(registry.collect()) : registry.collect(),
                new SignalTask(engine, context, view, activity, (byte) 7),
                DirectExecutor.INSTANCE);
        
        String result;
        try {
            span.begin();
            // Blocks the calling thread for at most engine.timeoutMillis milliseconds.
            result = (String) future.get(engine.timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            if (wrapped) {
                future.cancel(false);
            }
            // A timeout records code 57 on the timer and returns the string "17"; a failed
            // computation returns "3".
            timer.record(57);
            result = Integer.toString(17);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            // The underlying cause is preferred, and the ExecutionException itself is used only
            // when it has no cause.
            span.fail(cause != null ? cause : e);
            result = Integer.toString(3);
        } catch (InterruptedException e) {
            // Sets the interrupt flag again, so callers up the stack can still see the
            // interruption.
            Thread.currentThread().interrupt();
            span.fail(e);
            result = "";
        } catch (Throwable e) {
            span.fail(e);
            // Any other throwable is recorded on the span and rethrown, after the finally block
            // has run.
            throw e;
        } finally {
            span.end();
            // Runs on every path, including the rethrow, so the tracker is always finished.
            tracker.finish();
        }
        
        return result;
    }
    
}
