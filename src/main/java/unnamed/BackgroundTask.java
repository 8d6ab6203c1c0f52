/*
 * Runs one of many small deferred actions, chosen by taskId, against the object held in target.
 * Each case casts target to the type that its action needs, so the value passed to the constructor
 * must match the id. Instances are posted to handlers, views or executors, and several cases
 * repeat by reposting: auto-scroll frames, the once-a-minute forum refresh and the one-second
 * countdown. Case 0 reads invalidated table ids from a modification-log table while holding the
 * database close lock. Case 25 builds a sync connection, wires its listeners and two sync engines,
 * and replays pending writes in id order.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView$SearchAutoComplete;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.work.CoroutineWorker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pelralin.dailycash539.activitys.LoginActivity;
import com.pelralin.dailycash539.activitys.MainActivity;

import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;

// Runs one of several deferred actions; taskId selects the action and target holds its subject.
public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch of run(); ids 0 through 28 each have their own case, and any other value
     * falls to the default, which treats target as a StaggeredGridLayoutManager.
     */
    public final byte taskId;
    /**
     * Subject of the action; its required runtime type depends on taskId, and a mismatch fails
     * with ClassCastException at the cast inside run().
     */
    public final Object target;

    public BackgroundTask(Object target, byte taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    /**
     * Gathers the first-column id of every log row flagged invalidated = 1, and runs the tracker's
     * cleanupStatement only when at least one id was found. Returns an empty set rather than null
     * when nothing matched. Case 0 calls this while holding the close lock, and inside an explicit
     * transaction when write-ahead logging is on.
     */
    public HashSet collectInvalidatedTableIds() {
        HashSet trulySet = new HashSet();
        // The query wrapper carries the SQL with no bind arguments.
        Cursor cursorQuery = ((TableChangeTracker) this.target).database.query(new TaggedHolder("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", null, (byte) 19));
        try {
            while (cursorQuery.moveToNext()) {
                trulySet.add(Integer.valueOf(cursorQuery.getInt(0)));
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursorQuery.close();
        }
        // An empty result skips the cleanup statement, so a check that finds nothing performs no
        // write.
        if (!trulySet.isEmpty()) {
            ((TableChangeTracker) this.target).cleanupStatement.executeUpdate();
        }
        return trulySet;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                // Case 0: the close lock is held for the whole read. The finally below releases it
                // on every path, including each early return inside the try.
                Lock closeLock = ((TableChangeTracker) this.target).database.getCloseLock();
                Set table_ids = null;
                try {
                    closeLock.lock();
                    // Each early return leaves table_ids null: the tracker is not initialized, no
                    // refresh is pending, or the database is inside a transaction.
                    if (!((TableChangeTracker) this.target).isInitialized()) {
                        return;
                    }
                    // compareAndSet consumes the pending flag atomically, so two concurrent runs
                    // cannot both act on one refresh request.
                    if (!((TableChangeTracker) this.target).refreshPending.compareAndSet(true, false)) {
                        return;
                    }
                    if (((TableChangeTracker) this.target).database.inTransaction()) {
                        return;
                    }
                    AppDatabase db_manager = ((TableChangeTracker) this.target).database;
                    // With write-ahead logging, the read and cleanup run in a transaction on the
                    // writable database. endTransaction in finally commits only if
                    // setTransactionSuccessful was reached.
                    if (db_manager.mWriteAheadLoggingEnabled) {
                        SqlDatabase openHelper = (SqlDatabase) db_manager.getOpenHelper().getWritableDatabase();
                        openHelper.beginTransaction();
                        try {
                            table_ids = collectInvalidatedTableIds();
                            openHelper.setTransactionSuccessful();
                        } finally {
                            openHelper.endTransaction();
                        }
                    } else {
                        table_ids = collectInvalidatedTableIds();
                    }
                } catch (IllegalStateException | SQLiteException e3) {
                    // A closed or failing database is logged instead of thrown; table_ids stays
                    // null, so no observer is touched below.
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e3);
                } finally {
                    closeLock.unlock();
                }
                // Observers are visited only when at least one table id was collected.
                if (table_ids == null || table_ids.isEmpty()) {
                    return;
                }
                // Iteration synchronizes on the observer collection itself.
                synchronized (((TableChangeTracker) this.target).observers) {
                    ObserverIterator it = (ObserverIterator) ((TableChangeTracker) this.target).observers.iterator();
                    if (it.hasNext()) {
                        ((ObserverWrapper) ((Map.Entry) it.next()).getValue()).getClass();
                        throw null;
                    }
                }
                return;
            case 1:
                // Case 1: loops without end, blocking on the reference queue and passing each
                // dequeued reference to cleanup. Interruption only re-sets the thread's interrupt
                // flag and does not leave the loop, so this branch never returns.
                ReferenceProcessor referenceProcessor = (ReferenceProcessor) this.target;
                while (true) {
                    try {
                        referenceProcessor.cleanup((TrackedReference) ((ReferenceQueue) referenceProcessor.referenceQueue).remove());
                    } catch (InterruptedException e4) {
                        Thread.currentThread().interrupt();
                    }
                }
            case 2:
                // Case 2: one frame of auto-scrolling. While animating is true, each run scrolls
                // the list and reposts this instance with postOnAnimation. The loop ends when
                // animating is cleared.
                AutoScroller horizontalDrag = (AutoScroller) this.target;
                DropDownList recyclerView = horizontalDrag.targetView;
                RampScroller viewFlinger = horizontalDrag.scroller;
                if (horizontalDrag.animating) {
                    // needsReset restarts the ramp: start and last times become now, stopTime -1
                    // marks that no ramp-down has begun, and stopValue is 0.5.
                    if (horizontalDrag.needsReset) {
                        horizontalDrag.needsReset = false;
                        viewFlinger.startTime = AnimationUtils.currentAnimationTimeMillis();
                        viewFlinger.stopTime = -1L;
                        viewFlinger.lastTime = viewFlinger.startTime;
                        viewFlinger.stopValue = 0.5f;
                    }
                    // Stops once a ramp-down has finished, meaning stopTime is set and now is past
                    // stopTime + rampDownDuration. It also stops as soon as shouldAnimate()
                    // returns false.
                    if ((viewFlinger.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > viewFlinger.stopTime + viewFlinger.rampDownDuration) || !horizontalDrag.shouldAnimate()) {
                        horizontalDrag.animating = false;
                        return;
                    }
                    // needsCancel sends the view one synthetic ACTION_CANCEL event (action 3),
                    // ending any touch gesture in progress before the scroll begins.
                    if (horizontalDrag.needsCancel) {
                        horizontalDrag.needsCancel = false;
                        long jUptimeMillis = SystemClock.uptimeMillis();
                        MotionEvent motionEventObtain = MotionEvent.obtain(jUptimeMillis, jUptimeMillis, 3, 0.0f, 0.0f, 0);
                        recyclerView.onTouchEvent(motionEventObtain);
                        motionEventObtain.recycle();
                    }
                    // lastTime 0 means the ramp was never started; that case reports an illegal
                    // state and does not scroll.
                    if (viewFlinger.lastTime != 0) {
                        long jCurrentAnimationTimeMillis2 = AnimationUtils.currentAnimationTimeMillis();
                        float fA = viewFlinger.getValueAt(jCurrentAnimationTimeMillis2);
                        long elapsed = jCurrentAnimationTimeMillis2 - viewFlinger.lastTime;
                        viewFlinger.lastTime = jCurrentAnimationTimeMillis2;
                        // Delta = elapsed ms × (4f − 4f²) × velocity, where f is the ramp value
                        // now. The factor is 0 at f = 0 or 1 and peaks at 1 when f = 0.5. Example:
                        // elapsed 16, f 0.5, velocity 2 gives 16 × 1 × 2 = 32, truncated to int.
                        int iH = (int) (elapsed * (fA * 4.0f + -4.0f * fA * fA) * viewFlinger.velocity);
                        horizontalDrag.listView.scrollListBy(iH);
                        WeakHashMap weakHashMap = ViewCompatHelper.animatorMap;
                        recyclerView.postOnAnimation(this);
                        return;
                    }
                    Errors.illegalState("Cannot compute scroll delta before calling start()");
                    return;
                }
                return;
            case 3:
                // Case 3: dismisses the controller's dialog if one is set.
                AppDialog controllerDialog = ((DialogController) this.target).dialogOwner;
                if (controllerDialog != null) {
                    controllerDialog.dismiss();
                    return;
                }
                return;
            case 4:
                // Case 4: moves the bottom sheet's field l from 2 to 0; any other value is left
                // unchanged.
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) ((ValueHolder) this.target).value;
                if (bottomSheetBehavior.l == 2 && bottomSheetBehavior.l != 0) {
                    bottomSheetBehavior.l = 0;
                    return;
                }
                return;
            case 5:
                // Case 5: finds the delegate worker class in the input data and starts that worker
                // only when its constraints hold now. A missing class, a failed creation or a
                // missing work spec completes future d with a failure result. Unmet constraints
                // complete it with a retry result.
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.target;
                String workerClassName = constraintTrackingWorker.getInputData().b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                if (TextUtils.isEmpty(workerClassName)) {
                    LogUtil.get().error(ConstraintTrackingWorker.f, "No worker to delegate to.");
                    constraintTrackingWorker.d.j(new FailureResult());
                    return;
                }
                // The created delegate is kept in field e. A null from the factory is handled like
                // a missing class name.
                if ((constraintTrackingWorker.e = constraintTrackingWorker.getWorkerFactory().a(constraintTrackingWorker.getApplicationContext(), workerClassName, constraintTrackingWorker.a)) == null) {
                    LogUtil.get().debug(ConstraintTrackingWorker.f, "No worker to delegate to.");
                    constraintTrackingWorker.d.j(new FailureResult());
                    return;
                }
                WorkSpecAccess workSpecAccess = WorkManagerConfig.getInstance(constraintTrackingWorker.getApplicationContext()).workDatabase.workSpecDao();
                WorkSpecEntry workSpec = ((WorkSpecAccessImpl) workSpecAccess).findById(constraintTrackingWorker.getId().toString());
                if (workSpec == null) {
                    constraintTrackingWorker.d.j(new FailureResult());
                    return;
                }
                // The monitor is given only this worker's spec and is then asked, by id, whether
                // its constraints are met.
                ConstraintMonitor constraintMonitor = new ConstraintMonitor(constraintTrackingWorker.getApplicationContext(), constraintTrackingWorker.getTaskExecutor(), constraintTrackingWorker);
                constraintMonitor.replace(Collections.singletonList(workSpec));
                if (!constraintMonitor.isMet(constraintTrackingWorker.getId().toString())) {
                    LogUtil.get().debug(ConstraintTrackingWorker.f, StringFormat.concat("Constraints not met for delegate ", workerClassName, ". Requesting retry."));
                    constraintTrackingWorker.d.j(new RetryResult());
                    return;
                }
                LogUtil.get().debug(ConstraintTrackingWorker.f, IteratorCheck.concat("Constraints met for delegate ", workerClassName));
                try {
                    WorkFuture future = constraintTrackingWorker.e.startWork();
                    // The delegate's completion is handled by a CallbackTask of kind 5 that runs
                    // on the background executor.
                    future.addListener(new CallbackTask((byte) 5, constraintTrackingWorker, future, false), constraintTrackingWorker.getBackgroundExecutor());
                    return;
                } catch (Throwable th) {
                    LogUtil.get().debug(ConstraintTrackingWorker.f, StringFormat.concat("Delegated worker ", workerClassName, " threw exception in startWork."), new Throwable[]{th});
                    // When startWork throws, flag c is read under lock b. If set, the work is
                    // retried; if clear, it fails.
                    synchronized (constraintTrackingWorker.b) {
                        if (constraintTrackingWorker.c) {
                            LogUtil.get().debug(ConstraintTrackingWorker.f, "Constraints were unmet, Retrying.");
                            constraintTrackingWorker.d.j(new RetryResult());
                        } else {
                            constraintTrackingWorker.d.j(new FailureResult());
                        }
                    }
                    return;
                }
            case 6:
                // Case 6: cancels the worker's job with no cause only when its future is already
                // in the cancelled state.
                if (((CoroutineWorker) this.target).getFuture$work_runtime_ktx_release().a instanceof CancelledState) {
                    ((CoroutineJob) ((CoroutineWorker) this.target).getJob$work_runtime_ktx_release()).cancel(null);
                    return;
                }
                return;
            case 7:
                // Case 7: ends the view's transition in its container before telling the callback
                // that it is complete.
                TransitionEndAction transitionEnd = (TransitionEndAction) this.target;
                transitionEnd.container.endViewTransition(transitionEnd.view);
                transitionEnd.callback.complete();
                return;
            case 8:
                DialogFragmentBase dialogFragment = (DialogFragmentBase) this.target;
                // Case 8: forwards the fragment's dialog to its dismiss listener.
                dialogFragment.dismissListener.onDismiss(dialogFragment.dialog);
                return;
            case 9:
                DropDownList dropDownList = (DropDownList) this.target;
                // Case 9: the click animation is cleared before the drawable state refresh, so the
                // refresh no longer sees it.
                dropDownList.clickAnimation = null;
                dropDownList.drawableStateChanged();
                return;
            case 10:
                AppDialog screenDialog = ((LoadingScreen) this.target).loadingDialog;
                if (screenDialog != null) {
                    screenDialog.dismiss();
                    return;
                }
                return;
            case 11:
                // Case 11: fades the scroll bar out. State 1 first cancels the running animation,
                // state 2 skips the cancel, and any other state returns unchanged. From state 1 or
                // 2 the bar animates to 0 over 500 ms and the state becomes 3.
                FastScrollBar fastScrollBar = (FastScrollBar) this.target;
                ValueAnimator valueAnimator = fastScrollBar.fadeAnimator;
                byte state = fastScrollBar.animationState;
                if (state != 1) {
                    if (state != 2) {
                        return;
                    }
                }
                else {
                    valueAnimator.cancel();
                }
                fastScrollBar.animationState = (byte) 3;
                // The fade starts from the animator's last produced value, so an interrupted
                // animation continues downward from where it stopped.
                valueAnimator.setFloatValues((Float) valueAnimator.getAnimatedValue(), 0.0f);
                valueAnimator.setDuration(500L);
                valueAnimator.start();
                return;
            case 12:
                ForumFragment forumFragment = (ForumFragment) this.target;
                // Case 12: the adapter is refreshed only when it exists and the list has items.
                // The task always reposts itself 60000 ms later, so it keeps running until its
                // callbacks are removed from the handler.
                if (forumFragment.adapter != null && forumFragment.items.size() > 0) {
                    forumFragment.adapter.refresh();
                }
                forumFragment.handler.postDelayed(this, 60000L);
                return;
            case 13:
                BaseFragment baseFragment = (BaseFragment) this.target;
                // Case 13: refreshes content only after the fragment's content view exists.
                if (baseFragment.contentView != null) {
                    baseFragment.refreshContent();
                    return;
                }
                return;
            case 14:
                ((PendingActionQueue) this.target).runPending(true);
                return;
            case 15:
                ObservableValue observableValue = (ObservableValue) this.target;
                Object pendingValue;
                // Case 15: takes the pending value and resets it to NOT_SET under the lock, then
                // publishes it after the lock is released. A value posted in the meantime is
                // stored as the next pending value.
                synchronized (observableValue.lock) {
                    pendingValue = observableValue.pendingValue;
                    ((ObservableValue) this.target).pendingValue = ObservableValue.NOT_SET;
                }
                ((ObservableValue) this.target).setValue(pendingValue);
                return;
            case 16:
                LoginActionTask loginActionTask = (LoginActionTask) this.target;
                Activity mActivity = loginActionTask.activity;
                int i = MainActivity.ZERO_CODE;
                // Case 16: runs only when the activity's class is exactly LoginActivity; equals
                // does not match subclasses. It opens MainActivity with LOGIN_FINISH set to true,
                // then finishes the login screen.
                if (mActivity.getClass().equals(LoginActivity.class)) {
                    Intent intent = new Intent(mActivity, MainActivity.class);
                    intent.putExtra("LOGIN_FINISH", true);
                    mActivity.startActivity(intent);
                    mActivity.finish();
                    return;
                }
                return;
            case 17:
                ((AppDialog) ((TaskRunnable) this.target).second).dismiss();
                return;
            case 18:
                MainActivity mainActivity = ((MainActivityCallback) this.target).activity;
                int i2 = MainActivity.ZERO_CODE;
                // Case 18: sets up the main activity's ad components.
                mainActivity.initAdComponents();
                return;
            case 19:
                PeriodicUpdater updater = (PeriodicUpdater) this.target;
                // Case 19: refreshes data, then views, then indicators, and schedules tickRunnable
                // after intervalMillis. The repost uses tickRunnable, not this instance.
                updater.refreshData();
                updater.refreshViews();
                updater.refreshIndicators();
                updater.handler.postDelayed(updater.tickRunnable, updater.intervalMillis);
                return;
            case 20:
                AppDialog missionDialog = ((MissionManager) this.target).dialog;
                if (missionDialog != null) {
                    missionDialog.dismiss();
                    return;
                }
                return;
            case 21:
                SyncTree syncTree = (SyncTree) this.target;
                // Case 21: the stored idle task is cleared because this run consumes it. The
                // connection is interrupted with reason connection_idle when canGoIdle() is true
                // and more than 60000 ms have passed since lastActivityTime; otherwise another
                // check is scheduled. Example: last activity at 1,000,000 ms and now 1,060,001 ms
                // counts as idle.
                syncTree.idleTask = null;
                long jCurrentTimeMillis = System.currentTimeMillis();
                if (syncTree.canGoIdle() && jCurrentTimeMillis > syncTree.lastActivityTime + 60000) {
                    syncTree.interrupt("connection_idle");
                    return;
                } else {
                    syncTree.scheduleIdleCheck();
                    return;
                }
            case 22:
                CountdownController countdown = (CountdownController) this.target;
                // Case 22: one countdown tick. The message is updated only while the dialog is
                // showing, then remainingSeconds drops by one. A result above 0 reposts the
                // countdown task after 1000 ms; 0 or less dismisses the dialog and removes pending
                // ticks. Example: 2 becomes 1 and reposts; 1 becomes 0 and dismisses.
                BackgroundTask backgroundTask = countdown.countdownTask;
                Handler handler = countdown.handler;
                Dialog dialog = countdown.dialog;
                if (dialog != null && dialog.isShowing()) {
                    CountdownDialog countdownDialog = countdown.dialog;
                    if (countdownDialog != null) {
                        countdownDialog.setMessage(String.format(Locale.getDefault(), "", Long.valueOf(countdown.remainingSeconds)));
                    }
                }
                long j = countdown.remainingSeconds - 1;
                countdown.remainingSeconds = j;
                if (j > 0) {
                    handler.postDelayed(backgroundTask, 1000L);
                    return;
                }
                CountdownDialog dialog2 = countdown.dialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                    handler.removeCallbacks(backgroundTask);
                    return;
                }
                return;
            case 23:
                PastureState pastureState = (PastureState) this.target;
                // Case 23: dismisses the pasture dialog if one is set.
                AppDialog pastureDialog = (AppDialog) pastureState.dialog;
                if (pastureDialog != null) {
                    pastureDialog.dismiss();
                    return;
                }
                return;
            case 24:
                ((AppDialog) this.target).dismiss();
                return;
            case 25:
                // Case 25: creates the sync connection from the configured host, namespace and
                // secure flag. The auth target and the session are bound to the scheduled executor
                // taken from executorHolder. When no executor group exists, it reports that custom
                // run loops are not supported and stops.
                SyncHolder syncHolder = (SyncHolder) this.target;
                ConfiguredWhitelist configuredWhitelist = syncHolder.config;
                LogSplitter logSplitter = new LogSplitter((byte) 2, configuredWhitelist.host, configuredWhitelist.namespace, configuredWhitelist.secure);
                RuntimeContext layout_strategy = syncHolder.context;
                TaggedPayload taggedPayloadB = layout_strategy.getPlatform();
                CallbackDispatcher callbackDispatcher = (CallbackDispatcher) layout_strategy.dispatcher;
                TaggedHolder taggedHolder = (TaggedHolder) layout_strategy.authTarget;
                ObjectGroup executorGroup = (ObjectGroup) layout_strategy.executorHolder;
                if (executorGroup == null) {
                    Errors.illegalState("Custom run loops are not supported!");
                    return;
                }
                ManagedScheduledExecutor managedScheduledExecutor = (ManagedScheduledExecutor) executorGroup.second;
                ExecutorBinding head = new ExecutorBinding(taggedHolder, managedScheduledExecutor, (byte) 2);
                TaskSession taskSession = (TaskSession) layout_strategy.session;
                if (executorGroup == null) {
                    Errors.illegalState("Custom run loops are not supported!");
                    return;
                }
                ExecutorBinding er2 = new ExecutorBinding(taskSession, managedScheduledExecutor, (byte) 2);
                if (executorGroup == null) {
                    Errors.illegalState("Custom run loops are not supported!");
                    return;
                }
                String str = (String) layout_strategy.userAgent;
                SessionManager sessionManager = (SessionManager) layout_strategy.sessionManager;
                // The session manager must be started before its info id is read as the session
                // id.
                sessionManager.ensureStarted();
                String str2 = sessionManager.info.id;
                // Path of the private sslcache directory under the app's data; Context.getDir
                // creates it if needed, and mode 0 is MODE_PRIVATE.
                String strAbsolutePath = ((Context) layout_strategy.getPlatform().context).getApplicationContext().getDir("sslcache", 0).getAbsolutePath();
                RegistryBuilder registryBuilder = new RegistryBuilder();
                registryBuilder.dispatcher = callbackDispatcher;
                registryBuilder.authBinding = head;
                registryBuilder.sessionBinding = er2;
                registryBuilder.executor = managedScheduledExecutor;
                registryBuilder.userAgent = str;
                registryBuilder.sessionId = str2;
                registryBuilder.sslCachePath = strAbsolutePath;
                // The connection is registered with the platform's session manager and stored on
                // the holder. Both happen before the listeners below are added and before
                // initialize() runs.
                SyncTree syncTree2 = new SyncTree(registryBuilder, logSplitter, syncHolder);
                ((SessionManager) taggedPayloadB.manager).addListener(new ConnectionListener(syncTree2));
                syncHolder.connection = syncTree2;
                TaggedHolder taggedHolder2 = (TaggedHolder) layout_strategy.authTarget;
                ManagedScheduledExecutor authExecutor = (ManagedScheduledExecutor) ((ObjectGroup) layout_strategy.executorHolder).second;
                ActionDispatcher2 authDispatcher = new ActionDispatcher2(syncHolder, (byte) 20);
                ((ListenerRegistry) taggedHolder2.second).register(new ExecutorTask(authExecutor, authDispatcher, (byte) 2));
                TaskSession taskSession2 = (TaskSession) layout_strategy.session;
                ManagedScheduledExecutor sessionExecutor = (ManagedScheduledExecutor) ((ObjectGroup) layout_strategy.executorHolder).second;
                CowItemObserver cowItemObserver = new CowItemObserver(syncHolder, (byte) 24);
                ((ListenerRegistry) taskSession2.listeners).register(new ExecutorTask(sessionExecutor, cowItemObserver, (byte) 0));
                syncHolder.connection.initialize();
                // Two sync engines share the runtime context. serverSyncTree uses serverRunner
                // with a TaskDispatcher, and infoSyncTree uses its own runner with a
                // ViewInsetsHelper.
                TransactionRunner serverRunner = new TransactionRunner();
                ActionDispatcher2 actionDispatcher2 = new ActionDispatcher2((byte) 22);
                actionDispatcher2.target = ColorValues.DEFAULT;
                syncHolder.infoDispatcher = actionDispatcher2;
                syncHolder.idGenerator = new IdGenerator((byte) 10);
                NodeBuilder nodeBuilder = new NodeBuilder();
                syncHolder.infoData = new ObjectGroup(null, null, nodeBuilder, (byte) 17);
                TransactionRunner infoRunner = new TransactionRunner();
                ViewInsetsHelper viewInsetsHelper = new ViewInsetsHelper(syncHolder, (byte) 22);
                syncHolder.infoSyncTree = new SyncEngine(layout_strategy, infoRunner, viewInsetsHelper);
                TaskDispatcher taskDispatcher = new TaskDispatcher(syncHolder, (byte) 21);
                syncHolder.serverSyncTree = new SyncEngine(layout_strategy, serverRunner, taskDispatcher);
                Logger2 logger2 = syncHolder.logger;
                List listEmptyList = Collections.EMPTY_LIST;
                // Server values come from the holder's clock. They are computed once before the
                // loop, so every replayed write resolves against the same values.
                HashMap hashMapC = ReportStore.generateValues(syncHolder.clock);
                long jMax = Long.MIN_VALUE;
                // Replays pending writes in order. Each write id must be strictly above the
                // previous one (jMax starts at Long.MIN_VALUE); otherwise an assertion fails and
                // setup stops. nextWriteId ends at the last id plus one, so ids 4 then 7 leave it
                // at 8.
                for (PendingWrite pendingWrite : (List<PendingWrite>) listEmptyList) {
                    WebpDecoder webpDecoder = new WebpDecoder(syncHolder, pendingWrite, (byte) 18);
                    long j2 = pendingWrite.writeId;
                    Item item = pendingWrite.path;
                    if (jMax >= j2) {
                        Errors.assertionFailed("Write ids were not in order.");
                        return;
                    }
                    syncHolder.nextWriteId = j2 + 1;
                    // An overwrite is resent as a put of its full value and applied to the server
                    // tree as an overwrite. A merge is resent as a put of its value map and
                    // applied through a MergeOperation run by the server runner.
                    if (pendingWrite.isOverwrite()) {
                        if (logger2.isDebugEnabled()) {
                            logger2.debug("Restoring overwrite with id " + j2, null);
                        }
                        syncHolder.connection.sendPut("", item.toSegments(), pendingWrite.getOverwrite().getValue(true), null, webpDecoder);
                        DataNode resolvedNode = ReportStore.resolveNode(pendingWrite.getOverwrite(), new SyncTreeView(syncHolder.serverSyncTree, item), hashMapC);
                        syncHolder.serverSyncTree.applyOverwrite(pendingWrite.path, pendingWrite.getOverwrite(), resolvedNode, pendingWrite.writeId, false);
                    } else {
                        if (logger2.isDebugEnabled()) {
                            logger2.debug("Restoring merge with id " + j2, null);
                        }
                        syncHolder.connection.sendPut("", item.toSegments(), pendingWrite.getMerge().toValueMap(), null, webpDecoder);
                        MergeSet resolvedMerge = ReportStore.resolveMerge(pendingWrite.getMerge(), syncHolder.serverSyncTree, item, hashMapC);
                        SyncEngine serverSyncTree = syncHolder.serverSyncTree;
                        List results = (List) ((TransactionRunner) serverSyncTree.runner).run(new MergeOperation(serverSyncTree, false, pendingWrite.path, pendingWrite.getMerge(), pendingWrite.writeId, resolvedMerge, (byte) 1));
                    }
                    jMax = j2;
                }
                ChildKey childKey = InfoKeys.connectedKey;
                Boolean bool = Boolean.FALSE;
                // After setup, the info tree records the connection as neither connected nor
                // authenticated.
                syncHolder.updateInfo(childKey, bool);
                syncHolder.updateInfo(InfoKeys.authenticatedKey, bool);
                return;
            case 26:
                BaseRequestManager baseRequestManager = (BaseRequestManager) this.target;
                // Case 26: registers the request manager as a listener on its own lifecycle.
                baseRequestManager.lifecycle.addListener(baseRequestManager);
                return;
            case 27:
                try {
                    ((QuietAction) this.target).perform();
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 28:
                SearchView$SearchAutoComplete searchView$SearchAutoComplete = (SearchView$SearchAutoComplete) this.target;
                // Case 28: shows the soft keyboard only while flag f is set, then clears the flag,
                // so one request shows it once.
                if (searchView$SearchAutoComplete.f) {
                    ((InputMethodManager) searchView$SearchAutoComplete.getContext().getSystemService("input_method")).showSoftInput(searchView$SearchAutoComplete, 0);
                    searchView$SearchAutoComplete.f = false;
                    return;
                }
                return;
            default:
                ((StaggeredGridLayoutManager) this.target).E0();
                return;
        }
    }
}
