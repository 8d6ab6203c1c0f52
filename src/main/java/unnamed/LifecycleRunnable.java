/*
 * Runs one activity lifecycle step on the main thread for an ActivityTracker: mode 0 handles a
 * resume, and any other mode a pause. A pause logs its time and posts a PauseTask two seconds
 * later through the tracker's handler, keeping the task in the pause dispatcher as pendingTask. A
 * resume logs its time and removes any such pending task. It then clears wasPaused and may restart
 * the session timer, fetch remote config and record a session. The runnable holds only the
 * tracker, timestamp and mode, all set in the constructor.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Objects;

public final class LifecycleRunnable implements Runnable {
    public final byte mode;
    public final long timestamp;
    public final ActivityTracker tracker;

    /**
     * Both constructor branches store the same fields. requireNonNull makes a null tracker fail
     * here with a NullPointerException rather than later in run.
     */
    public LifecycleRunnable(ActivityTracker tracker, long timestamp, byte mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                this.timestamp = timestamp;
                Objects.requireNonNull(tracker);
                this.tracker = tracker;
                break;
            default:
                this.timestamp = timestamp;
                Objects.requireNonNull(tracker);
                this.tracker = tracker;
                break;
        }
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        ActivityTracker tracker = this.tracker;
        switch (mode) {
            case 0: {
                tracker.assertMainThread();
                tracker.assertInitialized();
                MeasurementRuntime owner = (MeasurementRuntime) tracker.owner;
                final AppState appState = owner.appState;
                MeasurementRuntime.checkInitialized(appState);
                final Logger logger = appState.logger;

                final long value = this.timestamp;
                logger.log(value, "Activity resumed, time");
                // The session restarts from this resume's timestamp when the app counts as
                // foreground or the tracker saw a pause. Start and last time both take that value;
                // a resume at 5000 sets both to 5000.
                if (owner.lifecycleHelper.isAppInForeground() || tracker.wasPaused) {
                    final SessionCounter session = tracker.session;
                    session.assertMainThread();
                    session.timer.reset();
                    session.startTime = value;
                    session.lastTime = value;
                }
                final PauseDispatcher pauseDispatcher = tracker.pauseDispatcher;
                MeasurementRuntime dispatcherOwner = (MeasurementRuntime) pauseDispatcher.owner;
                pauseDispatcher.assertMainThread();
                // Removing the callback means a resume within 2000 ms of a pause keeps the posted
                // pause task from running.
                if (pauseDispatcher.pendingTask != null) {
                    ActivityTracker pendingTracker = dispatcherOwner.tracker;
                    MeasurementRuntime.checkActive(pendingTracker);
                    pendingTracker.assertMainThread();
                    pendingTracker.assertInitialized();
                    pendingTracker.handler.removeCallbacks(pauseDispatcher.pendingTask);
                }
                ActivityTracker activeTracker = dispatcherOwner.tracker;
                MeasurementRuntime.checkActive(activeTracker);
                activeTracker.assertMainThread();
                // This flag is cleared only after the session check above has read it; clearing it
                // earlier would make that check always see false.
                activeTracker.wasPaused = false;
                if ((Boolean) FlagRegistry.CHECK_VERSION_FLAG.get(null)) {
                    final VersionChecker versionChecker = dispatcherOwner.versionChecker;
                    MeasurementRuntime.checkActive(versionChecker);
                    versionChecker.assertMainThread();
                    versionChecker.ensureInitialized();
                    final MeasurementRuntime checkerOwner = (MeasurementRuntime) versionChecker.owner;
                    final RemoteConfigProvider remoteConfig = checkerOwner.getRemoteConfig();
                    remoteConfig.assertMainThread();
                    remoteConfig.ensureInitialized();
                    // the config is only fetched when the service version is at least 262300
                    boolean supported = true;
                    // With no known version the fetch goes ahead; with one, the version is
                    // compared against the threshold.
                    if (remoteConfig.hasVersion()) {
                        ServiceVersionInfo versionInfo = ((MeasurementRuntime) remoteConfig.owner).serviceVersionInfo;
                        MeasurementRuntime.checkNotNull(versionInfo);
                        if (versionInfo.getServiceVersion() < 262300) {
                            supported = false;
                        }
                    }
                    if (supported) {
                        final RemoteConfigProvider remoteConfig2 = checkerOwner.getRemoteConfig();
                        remoteConfig2.assertMainThread();
                        remoteConfig2.ensureInitialized();
                        final ConfigTask configTask = remoteConfig2.fetchConfig(true);
                        final ConfigRunnable configRunnable = new ConfigRunnable(remoteConfig2, configTask, (byte) 1);
                        remoteConfig2.execute(configRunnable);
                    }
                }
                final SessionRecorder recorder = tracker.recorder;
                recorder.assertMainThread();
                MeasurementRuntime recorderOwner = (MeasurementRuntime) recorder.owner;
                if (recorderOwner.isInForeground()) {
                    // Calling getClass on the clock only forces a NullPointerException if it is
                    // null. The times come straight from System.currentTimeMillis and
                    // SystemClock.elapsedRealtime.
                    recorderOwner.clock.getClass();
                    recorder.recordSession(System.currentTimeMillis(), SystemClock.elapsedRealtime());
                }
                break;
            }
            default: {
                tracker.assertMainThread();
                tracker.assertInitialized();
                MeasurementRuntime owner = (MeasurementRuntime) tracker.owner;
                final AppState appState2 = owner.appState;
                MeasurementRuntime.checkInitialized(appState2);
                final Logger logger2 = appState2.logger;
                final long value3 = this.timestamp;
                logger2.log(value3, "Activity paused, time");
                final PauseDispatcher pauseDispatcher2 = tracker.pauseDispatcher;
                MeasurementRuntime dispatcherOwner = (MeasurementRuntime) pauseDispatcher2.owner;
                // The same null check on the clock applies here. The wall-clock time marks when
                // the pause was handled, value3 is the timestamp given to this runnable, and both
                // go into the PauseTask.
                dispatcherOwner.clock.getClass();
                final long currentTimeMillis = System.currentTimeMillis();
                final PauseTask pauseTask = new PauseTask(pauseDispatcher2, currentTimeMillis, value3);
                pauseDispatcher2.pendingTask = pauseTask;
                final ActivityTracker activeTracker = dispatcherOwner.tracker;
                MeasurementRuntime.checkActive(activeTracker);
                activeTracker.assertMainThread();
                activeTracker.assertInitialized();
                // The 2000 ms delay is the window in which a resume can still remove this task.
                activeTracker.handler.postDelayed(pauseDispatcher2.pendingTask, 2000L);
                // When the app still counts as foreground, the session timer is also reset at
                // pause time.
                if (owner.lifecycleHelper.isAppInForeground()) {
                    tracker.session.timer.reset();
                }
                break;
            }
        }
    }
}
