/*
 * A single Runnable carries a kind byte and two payload objects, and run switches on the kind to
 * do one of many small, unrelated jobs. These include finishing a Play services sign-in or
 * connection, showing resolution UI for a failed connection, and relaying a worker's foreground
 * info. Others deliver a billing override, drain a serial dispatcher queue, fan events out to
 * listeners, refresh a lottery fragment, and stop an activity by reflection. The runtime types of
 * first and second depend entirely on kind, so a mismatch shows up as a ClassCastException that
 * run rethrows. Any throwable escaping a branch leaves run unwrapped through sneakyThrow, and kind
 * 10 is the only branch that reassigns second.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.work.ListenableWorker;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.pelralin.dailycash539.activitys.MainActivity;

import java.io.EOFException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

// Runnable whose work is selected by kind, acting on the two stored objects.
public final class TaskRunnable
    implements Runnable {

    /**
     * Chooses the branch in run and in toString; every value from 0 to 27 has its own case, and
     * any other value takes the default branch.
     */
    public final byte kind;
    public final Object first;
    /**
     * Left non-final because kind 10 replaces it with the next queued task before rerunning or
     * re-dispatching this same instance.
     */
    public Object second;


    /**
     * Builds a kind 1 task; a null callback makes requireNonNull throw before either payload field
     * is assigned.
     */
    public TaskRunnable(ResolutionCallback callback, FailedConnection connection) {
        this.kind = 1;
        Objects.requireNonNull(callback);
        this.first = callback;
        this.second = connection;
    }

    @Override
    public final void run() {
        // Every branch sits inside this try so that checked throwables from reflection, Future.get
        // or callbacks are rethrown as they are instead of being wrapped.
        try {

            switch (this.kind) {
                // Kind 24 removes the entry keyed by the string in first from the registry map
                // held by second; a missing key leaves the map unchanged.
                case 24:
                    ((NamedRegistry) ((RegistryOwner) this.second).registry).entries.remove((String) this.first);
                    break;
                // Kind 23 finishes a sign-in: first is the handler whose callbacks receive the
                // outcome, second is the response carrying the sign-in and account statuses.
                case 23: {
                    SignInHandler signInHandler = (SignInHandler) this.first;
                    SignInResponse response = (SignInResponse) this.second;
                    ConnectionStatus status = response.status;
                    // An error code of 0 means sign-in succeeded, and only then is the nested
                    // account response examined.
                    if (status.errorCode == 0) {
                        AccountResponse accountResponse = response.accountResponse;
                        Checks.checkNotNull(accountResponse);
                        ConnectionStatus accountStatus = accountResponse.status;
                        // Sign-in worked but account resolution did not, so the account status is
                        // reported and the client disconnected here; the early return keeps the
                        // disconnect further down from running a second time.
                        if (accountStatus.errorCode != 0) {
                            String string = String.valueOf(accountStatus);
                            Exception exception = new Exception();
                            Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(string), exception);
                            signInHandler.callbacks.reportFailure(accountStatus);
                            signInHandler.signInClient.disconnect();
                            return;
                        }
                        ClientConnectionState callbacks = signInHandler.callbacks;
                        IBinder iBinder = accountResponse.accessorBinder;
                        AccountAccessor accessor;
                        // A null binder leaves the accessor null, which later routes into the
                        // failure report with code 4.
                        if (iBinder == null) {
                            accessor = null;
                        } else {
                            int stubMarker = AccessorStub.MARKER;
                            // If the binder lives in this process, its local interface is used
                            // directly; otherwise calls go through a proxy built over the binder
                            // with the same descriptor.
                            IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                            if (localInterface instanceof AccountAccessor) {
                                accessor = (AccountAccessor) localInterface;
                            } else {
                                accessor = new BinderProxy(iBinder, "com.google.android.gms.common.internal.IAccountAccessor",
                                        (byte) 3);
                            }
                        }
                        Set scopes = signInHandler.scopes;
                        // Both accessor and scopes are stored on the shared connection state so
                        // kind 22 can use them once the client connects; if it is already
                        // connected, the remote service is requested right away.
                        if (accessor != null && scopes != null) {
                            callbacks.accountAccessor = accessor;
                            callbacks.scopes = scopes;
                            if (callbacks.connected) {
                                ((BaseClient) (ApiClient) callbacks.client).getRemoteService(accessor, scopes);
                            }
                        } else {
                            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                            callbacks.reportFailure(new ConnectionStatus(4, null, null));
                        }
                    } else {
                        signInHandler.callbacks.reportFailure(status);
                    }
                    // Reached after both the success and failure paths, so the sign-in client is
                    // disconnected whatever the outcome (except the early return above, which
                    // disconnects itself).
                    signInHandler.signInClient.disconnect();
                    break;
                }
                // Kind 22 handles a client connection result: first is the per-client connection
                // state, second is the status it finished with.
                case 22: {
                    ConnectionStatus status = (ConnectionStatus) this.second;
                    ClientConnectionState state = (ClientConnectionState) this.first;
                    ApiManager manager = (ApiManager) state.manager;
                    ApiClient client = (ApiClient) state.client;

                    // With no record registered for the state's API key, the status is dropped and
                    // nothing changes.
                    ApiClientRecord record = (ApiClientRecord) manager.clients.get((ApiKey) state.apiKey);
                    if (record != null) {
                        if (status.errorCode == 0) {
                            // Marking connected first lets a later kind 23 sign-in result request
                            // the remote service as soon as its accessor arrives.
                            state.connected = true;
                            // Clients that need no sign-in request the service at once; inside
                            // this branch requiresSignIn is false, so the scope set passed is
                            // always the empty set.
                            if (!client.requiresSignIn()) {
                                try {
                                    Set set = client.requiresSignIn() ? client.requiredScopes : Collections.EMPTY_SET;
                                    ((BaseClient) client).getRemoteService(null, set);
                                } catch (SecurityException e) {
                                    // A SecurityException from the broker disconnects the client
                                    // and reports a new status with code 10 through the record
                                    // instead of propagating.
                                    Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                                    ((BaseClient) client).disconnect("Failed to get service from broker.");
                                    record.onConnectionFailed(new ConnectionStatus(10, null, null), null);
                                }
                            } else if (state.connected) {
                                // For clients needing sign-in, the accessor exists only if kind 23
                                // already ran; if it is still null nothing is requested here, and
                                // kind 23 makes the request when it arrives.
                                AccountAccessor accessor = (AccountAccessor) state.accountAccessor;
                                if (accessor != null) {
                                    Set set = (Set) state.scopes;
                                    ((BaseClient) client).getRemoteService(accessor, set);
                                }
                            }
                        } else {
                            // Any non-zero status goes to the record as a connection failure.
                            record.onConnectionFailed(status, null);
                        }
                    }
                    break;
                }
                // Kind 26 hands the event in first to the listener set of the service reached
                // through the holder in second.
                case 26: {
                    CallbackHolder holder = (CallbackHolder) this.second;
                    ServiceEvent event = (ServiceEvent) this.first;
                    String tag = LogTags.TAG;
                    ((ServiceHolder) holder.target).service.listeners.dispatch(event);
                    break;
                }
                // Kind 21 relays a worker's foreground info: first holds the worker, its item and
                // the outer result future; second is the future supplying the foreground details.
                case 21: {
                    ForegroundTask foregroundTask = (ForegroundTask) this.first;
                    SettableResult result = foregroundTask.result;
                    ListenableWorker listenableWorker = foregroundTask.worker;
                    WorkItem workItem = foregroundTask.workItem;
                    try {
                        // get returns the completed value or throws; a thrown ExecutionException
                        // ends up in the catch below and fails the outer result.
                        ForegroundDetails foregroundInfo = (ForegroundDetails) ((SettableResult) this.second).get();
                        // A null value means the worker was marked important but supplied nothing,
                        // so an IllegalStateException fails the outer result.
                        if (foregroundInfo == null) {
                            throw new IllegalStateException("Worker was marked important (" + workItem.workerClassName + ") but did not provide ForegroundInfo");
                        }
                        WorkLogger.get().debug(ForegroundTask.TAG, "Updating notification for " + workItem.workerClassName);
                        // The worker is flagged as running in the foreground before the
                        // notification update is submitted.
                        listenableWorker.setRunInForeground(true);
                        NotificationUpdater updater = foregroundTask.foregroundUpdater;
                        Context context = foregroundTask.context;
                        UUID id = listenableWorker.getId();
                        SettableResult updateResult = new SettableResult();
                        ExecutorHandle executor = updater.taskExecutor;
                        NotificationUpdateTask updateTask = new NotificationUpdateTask(updater, updateResult, id, foregroundInfo, context, (byte) 0);
                        ((Delegate) executor).submit(updateTask);
                        // Chaining the outer result to updateResult means it completes only when
                        // the submitted notification update completes, with that task's outcome.
                        result.setFuture(updateResult);
                    } catch (Throwable e) {
                        result.setException(e);
                    }
                    break;
                }
                // Kind 27 drops the entry named by first from the store in second; an unknown name
                // does nothing.
                case 27: {
                    EntryStore store = (EntryStore) this.second;
                    String string = (String) this.first;

                    StoreEntry entry = (StoreEntry) store.entries.get(string);
                    if (entry != null) {
                        // Unpinned entries are evicted before removal, while pinned ones are only
                        // removed from the map.
                        if (!entry.pinned) {
                            store.evict(string);
                        }
                        store.remove(string);
                    }
                    break;
                }
                // Kind 11 moves to the activity's UI thread by posting a UiRunnable of kind 17
                // that wraps this task.
                case 11: {
                    MainActivity mainActivity = (MainActivity) this.first;
                    mainActivity.runOnUiThread(new UiRunnable(this, (byte) 17));
                    break;
                }
                // Kind 0 completes a billing override lookup: first is the callback with client,
                // operation and listeners, second is a future expected to be finished already.
                case 0: {
                    BillingOverrideCallback callback = (BillingOverrideCallback) this.first;
                    Future future = (ObservableFuture) this.second;
                    // A future that can expose its failure directly is checked first, so a known
                    // failure reaches onFailure without calling get.
                    if (future instanceof FailableFuture) {
                        Throwable throwable = ((FailableFuture) future).getFailure();
                        if (throwable != null) {
                            callback.onFailure(throwable);
                            return;
                        }
                    }

                    Object value;
                    try {
                        // Calling this on an unfinished future raises IllegalStateException, which
                        // the catch below turns into onFailure instead of blocking.
                        if (!future.isDone()) {
                            throw new IllegalStateException(StringFormatter.format("Future was expected to be done: %s", future));
                        }

                        boolean interrupted = false;

                        try {
                            // get is retried after every interruption and the interrupt is
                            // remembered; the finally block restores the thread's interrupt flag
                            // so the interruption is not lost.
                            while (true) {
                                try {
                                    value = future.get();
                                    break;
                                } catch (InterruptedException e) {
                                    interrupted = true;
                                }
                            }
                        } finally {
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    } catch (ExecutionException e) {
                        // The cause inside an ExecutionException is passed on, so the callback
                        // sees the original error rather than the wrapper.
                        callback.onFailure(e.getCause());
                        return;
                    } catch (Throwable e) {
                        callback.onFailure(e);
                        return;
                    }

                    Integer integer = (Integer) value;
                    int intValue = integer;
                    com.android.billingclient.api.j client = callback.client;
                    // A positive value means an override was set: a BillingResult is built from
                    // that value and the fixed message, passed with the operation and reason to
                    // the client, and delivered to resultListener. For example, 3 yields a result
                    // with code 3, while 0 or a negative value skips the override and runs proceed
                    // so the normal flow continues.
                    if (intValue > 0) {
                        byte operation = callback.operation;
                        BillingResult billingResult = com.android.billingclient.api.k.a(integer, "Billing override value was set by a license tester.");

                        client.N(operation, billingResult, BillingEventReason.LICENSE_TESTER_BILLING_OVERRIDE);
                        callback.resultListener.accept(billingResult);
                    } else {
                        callback.proceed.run();
                    }
                    break;
                }
                // Kind 1 acts on a failed connection only while the callback is started; otherwise
                // the task does nothing.
                case 1: {
                    ResolutionCallback callback = (ResolutionCallback) this.first;
                    if (callback.started) {
                        FailedConnection connection = (FailedConnection) this.second;
                        ConnectionStatus status = connection.status;

                        // A failure that carries a resolution PendingIntent is resolved by
                        // launching GoogleApiActivity with that intent, the failing client id and
                        // notify_manager false, using request code 1.
                        if (status.errorCode != 0 && status.resolution != null) {

                            LifecycleHost lifecycleFragment = callback.mLifecycleFragment;
                            Activity activity = callback.getActivity();
                            PendingIntent pendingIntent = status.resolution;
                            Checks.checkNotNull(pendingIntent);
                            int clientId = connection.clientId;

                            int apiActivityFlag = GoogleApiActivity.b;
                            Intent intent = new Intent(activity, GoogleApiActivity.class);
                            intent.putExtra("pending_intent", pendingIntent);
                            intent.putExtra("failing_client_id", clientId);
                            intent.putExtra("notify_manager", false);
                            lifecycleFragment.startActivityForResult(intent, 1);
                        } else {

                            Activity activity = callback.getActivity();
                            int errorCode = status.errorCode;
                            AvailabilityHelper availability = callback.availability;
                            // When the availability helper can build a resolution intent for this
                            // error code, its standard error dialog is shown and nothing else
                            // happens here.
                            if (availability.getResolutionIntent(activity, null, errorCode) != null) {
                                availability.showErrorDialog(callback.getActivity(), callback.mLifecycleFragment, status.errorCode, callback);

                            } else if (status.errorCode == 18) {
                                Activity dialogActivity = callback.getActivity();
                                ProgressBar progressBar = new ProgressBar(dialogActivity, null, android.R.attr.progressBarStyleLarge);
                                progressBar.setIndeterminate(true);
                                progressBar.setVisibility(0);
                                AlertDialog.Builder builder = new AlertDialog.Builder(dialogActivity);
                                builder.setView(progressBar);
                                builder.setMessage(ErrorMessages.getMessage(dialogActivity, 18));
                                builder.setPositiveButton("", null);
                                AlertDialog alertDialog = builder.create();
                                AvailabilityHelper.showDialog(dialogActivity, alertDialog, "GooglePlayServicesUpdatingDialog", callback);
                                Context applicationContext = callback.getActivity().getApplicationContext();
                                CallbackHolder holder = new CallbackHolder((byte) 24, this, alertDialog, false);

                                IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
                                filter.addDataScheme("package");
                                PackageAddedReceiver receiver = new PackageAddedReceiver(holder);

                                ReceiverRegistry.register(applicationContext, receiver, filter);
                                // The receiver remembers the application context it was registered
                                // on, so the same context can unregister it later.
                                receiver.context = applicationContext;
                                // When the helper reports no update in progress at this point, the
                                // update may have finished before the receiver was registered. The
                                // failed resolution is then cleared, message 3 is sent to the
                                // manager's handler, and the dialog and receiver are torn down
                                // immediately.
                                if (!PlayServicesState.isUpdating(applicationContext)) {
                                    ResolutionCallback current = (ResolutionCallback) this.first;
                                    current.failedResolution.set(null);

                                    Handler handler = current.manager.handler;
                                    handler.sendMessage(handler.obtainMessage(3));

                                    if (alertDialog.isShowing()) {
                                        alertDialog.dismiss();
                                    }

                                    // The context is read and cleared under the receiver's lock; a
                                    // null context means it was already unregistered, so
                                    // unregisterReceiver is not called a second time.
                                    synchronized (receiver) {
                                        Context registered = (Context) receiver.context;
                                        if (registered != null) {
                                            registered.unregisterReceiver(receiver);
                                        }
                                        receiver.context = null;
                                    }
                                }
                            } else {
                                // With no UI resolution available, the pending failed resolution
                                // is cleared and the manager gets the status and client id to
                                // resolve the failure.
                                int clientId = connection.clientId;
                                callback.failedResolution.set(null);
                                callback.manager.resolveFailure(status, clientId);
                            }
                        }
                    }
                    break;
                }
                // Kind 17 removes the listener in second from both the full and active listener
                // lists of the group in first.
                case 17: {
                    ListenerGroup group = (ListenerGroup) this.first;
                    ArrayList listeners = group.listeners;
                    GroupListener listener = (GroupListener) this.second;
                    listeners.remove(listener);
                    group.activeListeners.remove(listener);
                    break;
                }
                // Kind 25 wraps the payload in a PayloadTask, queues it on the service's event
                // queue under code 25, and flushes the queue straight away so it runs now rather
                // than waiting.
                case 25: {
                    CallbackHolder holder = (CallbackHolder) this.second;
                    EventPayload payload = (EventPayload) this.first;
                    String tag = LogTags.TAG;
                    ServiceHolder serviceHolder = (ServiceHolder) holder.target;
                    PayloadTask task = new PayloadTask(payload, (byte) 25);

                    EventQueue queue = serviceHolder.service.eventQueue;
                    queue.enqueue(25, task);
                    queue.flush();
                    break;
                }
                // Kind 20 handles a WebSocket error, with first holding the connection and second
                // the exception.
                case 20: {
                    WebSocketConnection connection = (WebSocketConnection) ((CallbackHolder) this.first).target;
                    Throwable error = (WebSocketException) this.second;
                    // An EOFException cause is logged as a plain EOF message without the
                    // throwable; any other error is logged together with it.
                    if (error.getCause() != null && error.getCause() instanceof EOFException) {
                        ((Delegate) connection.logger).log("WebSocket reached EOF.", null);
                    } else {
                        ((Delegate) connection.logger).log("WebSocket error.", error);
                    }

                    // The connection is closed for both EOF and other errors.
                    connection.close();
                    break;
                }
                // Kind 13 registers a value listener on the holder, pairing the listener with a
                // query source built from the spec's query.
                case 13: {
                    SyncHolder syncHolder = (SyncHolder) this.first;
                    ListenerSpec spec = (ListenerSpec) this.second;
                    syncHolder.register(new ValueEventRegistration(syncHolder, spec.listener, QuerySource.of(spec.query)));
                    break;
                }
                // Kind 9 raises each queued event in list order; size is read once before the
                // loop, so events appended while raising are not raised in this pass.
                case 9: {
                    CallbackHolder holder = (CallbackHolder) this.first;
                    ArrayList events = (ArrayList) this.second;
                    int size = events.size();
                    int index = 0;
                    while (index < size) {
                        Object item = events.get(index);
                        index++;
                        QueuedEvent event = (QueuedEvent) item;
                        // The debug check is repeated for each event, and a log line is written
                        // only while debugging is enabled.
                        if (((Delegate) holder.target).isDebugEnabled()) {
                            ((Delegate) holder.target).log("Raising ".concat(event.toString()), null);
                        }
                        event.raise();
                    }
                    break;
                }
                // Kind 4 cancels the toast and also removes this runnable from the handler, so any
                // still-pending post of it will not run again.
                case 4:
                    ((ToastMessage) this.first).cancel();
                    ((Handler) this.second).removeCallbacks(this);
                    break;
                // Kind 16 counts the latch down in finally, so threads waiting on it are released
                // even when the wrapped runnable throws.
                case 16: {
                    CompletionLatch latch = (CompletionLatch) this.second;
                    try {
                        ((Runnable) this.first).run();
                    } finally {
                        latch.countDown();
                    }
                    break;
                }

                // Kind 7 logs the work item id and hands the one item to the tracker's scheduler
                // as a single-element array.
                case 7: {
                    WorkLogger logger = WorkLogger.get();
                    String tag = DelayedWorkTracker.TAG;
                    WorkItem[] workItems = new WorkItem[1];
                    WorkItem workItem = (WorkItem) this.second;
                    String id = workItem.id;
                    workItems[0] = workItem;
                    logger.debug(tag, Texts.concat("Scheduling work ", id));
                    ((DelayedWorkTracker) this.first).scheduler.schedule(workItems);
                    break;
                }
                // Kind 10 drains a serial dispatcher's queue, starting with the task held in
                // second; the loop ends only by return or throw, so there is no fall-through into
                // case 12.
                case 10: {
                    int batchCount = 0;
                    try {
                        while (true) {
                            try {
                                ((Runnable) this.second).run();
                            } catch (Throwable e) {
                                // A throwing task is reported through the exception handler with
                                // an empty context, and the loop moves on to the next task.
                                ExceptionHandling.handle(EmptyContext.INSTANCE, e);
                            }

                            Runnable nextTask = ((SerialDispatcher) this.first).nextTask();
                            // An empty queue ends this run.
                            if (nextTask == null) {
                                return;
                            }

                            // batchCount is local, so it restarts at 0 each time this runnable is
                            // run again.
                            this.second = nextTask;
                            // after a batch of tasks, give the underlying dispatcher a chance to run others
                            if (++batchCount >= 16) {
                                SerialDispatcher dispatcher = (SerialDispatcher) this.first;
                                // After the 16th task finishes and the 17th is taken, the base
                                // dispatcher gets this same runnable, now holding the 17th task,
                                // if it says dispatch is needed. For example, with 20 queued
                                // tasks, 16 run now and the other 4 run on the re-dispatched call.
                                // If no dispatch is needed, the check repeats after every later
                                // task.
                                if (DispatcherSupport.isDispatchNeeded(dispatcher.baseDispatcher, dispatcher)) {
                                    DispatcherSupport.dispatch(dispatcher.baseDispatcher, dispatcher, this);
                                    return;
                                }
                            }
                        }
                    } catch (Throwable e) {
                        // A throwable escaping the loop, such as one from nextTask or dispatch,
                        // lowers the running worker count under workerLock before it is rethrown.
                        SerialDispatcher dispatcher = (SerialDispatcher) this.first;
                        synchronized (dispatcher.workerLock) {
                            SerialDispatcher.RUNNING_WORKERS.decrementAndGet(dispatcher);
                        }
                        throw e;
                    }
                }
                // Kind 12 registers the event handle in second with the sync holder that belongs
                // to the query in first.
                case 12:
                    ((SyncHolder) ((DataQuery) this.first).holder).register((EventHandle) this.second);
                    break;
                // Kind 6 passes the bundle in second to the dispatcher's delegate to restore saved
                // state.
                case 6:
                    ((BundleDispatcher) this.first).delegate.restoreState((Bundle) this.second);
                    break;
                // Kind 5 pushes the source's current value to every observer in list order. Each
                // observer first records the value as lastValue and is then dispatched with its
                // own state. The value is re-read for each observer, so a change made during the
                // loop reaches the later observers.
                case 5: {
                    ValueSource source = (ValueSource) this.first;
                    ArrayList observers = (ArrayList) this.second;
                    int size = observers.size();
                    int index = 0;
                    while (index < size) {
                        Object item = observers.get(index);
                        index++;
                        ValueObserver observer = (ValueObserver) item;
                        Object currentValue = observer.lastValue = source.currentValue;
                        observer.dispatch(observer.state, currentValue);
                    }
                    break;
                }
                // Kind 2 stores first as the current token on the recreation callbacks.
                case 2:
                    ((RecreationCallbacks) this.second).currentToken = this.first;
                    break;
                // Kind 8 delivers the registry's payload to one target: the guard check runs
                // first, then the target lock and the registry lock are taken in that order.
                case 8: {
                    CallbackTarget target = (CallbackTarget) this.second;
                    target.guard.check();
                    synchronized (target.lock) {
                        CallbackRegistry registry = (CallbackRegistry) this.first;
                        synchronized (registry) {
                            CallbackList entries = registry.entries;
                            // Delivery with code 5 happens only if the registry still holds an
                            // entry equal to this target paired with the direct executor; a
                            // removed target is skipped.
                            if (entries.items.contains(new RegisteredCallback(target, DirectExecutor.INSTANCE))) {
                                try {
                                    target.deliver(registry.payload, 5);
                                } catch (Throwable e) {
                                    // A delivery failure is wrapped in CallbackException, which
                                    // leaves the block before release is reached.
                                    throw new CallbackException(e);
                                }
                            }
                            registry.release();
                        }
                    }
                    break;
                }

                // Kind 18 refreshes the lottery fragment after a draw: second tells whether there
                // is a result, and first leads to the fragment.
                case 18: {
                    boolean hasResult = (Boolean) this.second;
                    FragmentRef fragmentRef = (FragmentRef) ((DrawResultCallback) this.first).owner;
                    // With a result the fragment shows its result dialog; without one it shows a
                    // fixed toast message instead.
                    if (hasResult) {
                        ((LotteryFragment) fragmentRef.fragment).showResultDialog();
                    } else {
                        ToastMessage toast = ToastMessage.make(((LotteryFragment) fragmentRef.fragment).l(), "本次拖牌沒有結果");
                        toast.show();
                    }
                    ((LotteryFragment) fragmentRef.fragment).adapter.c();
                    ((LotteryFragment) fragmentRef.fragment).presenter.c();
                    LotteryFragment fragment = (LotteryFragment) fragmentRef.fragment;
                    // The page index goes back to 0 on both paths, and the coin dialog is
                    // dismissed only when one exists.
                    fragment.pageIndex = 0;
                    fragment.recyclerView.h0(0);
                    CoinCounter coinCounter = ((LotteryFragment) fragmentRef.fragment).dialog;
                    if (coinCounter != null) {
                        coinCounter.dismiss();
                    }
                    break;
                }
                // Kind 15 clears the manager's pendingTask before running the task, so a new
                // pending task set during the run is not wiped afterwards.
                case 15: {
                    TaskManager manager = (TaskManager) this.first;
                    manager.pendingTask = null;
                    QueuedTask task = (QueuedTask) this.second;
                    task.run();
                    break;
                }
                // Kind 14 passes the object in first to the consumer in second.
                case 14:
                    ((ValueConsumer) this.second).accept(this.first);
                    break;
                // Kind 19 reports a session state change, turning the numeric state and reason
                // into readable names first.
                case 19: {
                    StateListener listener = (StateReporter) this.second;
                    SessionState session = (SessionState) this.first;
                    String stateName = StateNames.describeState(session.state);
                    String reasonName = StateNames.describeReason(session.reason);
                    LazyValue identity = session.config.info.identity;
                    // The identity value is loaded before it is read, so the listener gets the
                    // loaded value.
                    identity.ensureLoaded();
                    listener.onStateChanged(identity.value, stateName, reasonName);
                    break;
                }
                // Kind 3 stops an activity by reflection, with first as the activity token and
                // second as the activity thread object.
                case 3: {
                    Object token = this.first;
                    Object activityThread = this.second;

                    try {

                        Method performStopWithReason = ActivityRecreatorHelper.performStopWithReason;
                        // The variant that takes a reason string is used when it was found;
                        // otherwise the two-argument method is invoked.
                        if (performStopWithReason != null) {
                            performStopWithReason.invoke(activityThread, token, Boolean.FALSE, "AppCompat recreation");
                        } else {
                            ActivityRecreatorHelper.performStop.invoke(activityThread, token, Boolean.FALSE);
                        }
                    } catch (RuntimeException e) {
                        // Only an exception of exactly class RuntimeException whose message starts
                        // with "Unable to stop" is rethrown. Subclasses and other messages are
                        // swallowed silently, while non-runtime throwables such as reflection
                        // errors are only logged.
                        if (e.getClass() == RuntimeException.class && e.getMessage() != null
                                && e.getMessage().startsWith("Unable to stop")) {
                            throw e;
                        }
                    } catch (Throwable e) {
                        Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e);
                    }
                    break;
                }
                default: {
                    // The default branch handles any kind without its own case: second is a
                    // service context that must be initialized, and first is a delayed task.
                    ServiceContext serviceContext = (ServiceContext) this.second;
                    serviceContext.checkInitialized();

                    if (ThreadUtil.isMainThread()) {
                        // On the main thread this same runnable is posted to the context's
                        // scheduler instead of running the task here.
                        serviceContext.getScheduler().post(this);
                    } else {
                        DelayedTask delayedTask = (DelayedTask) this.first;
                        // Pending is read before scheduledAt is reset to 0, and the task runs only
                        // if it was pending at that moment.
                        boolean pending = delayedTask.isPending();
                        delayedTask.scheduledAt = 0L;
                        if (pending) {
                            delayedTask.runTask();
                        }
                    }
                    break;
                }
            }

        } catch (Throwable e2) {
            // sneakyThrow throws e2 itself, so checked exceptions leave run unwrapped despite
            // Runnable's signature; the surrounding throw is never reached.
            throw sneakyThrow(e2);
        }

    }

    /**
     * Only kind 0 gets a custom description: a builder named after this class, with a new scope
     * linked after the builder's last scope and holding the callback as its value. Other kinds
     * fall back to Object.toString.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            default:
                return super.toString();
            case 0: {
                DescriptionBuilder builder = new DescriptionBuilder(TaskRunnable.class.getSimpleName());
                BillingOverrideCallback callback = (BillingOverrideCallback) this.first;
                TypedScope scope = new TypedScope((byte) 0, false);
                ((TypedScope) builder.last).extra = scope;
                builder.last = scope;
                scope.value = callback;
                return builder.toString();
            }
        }

    }



    /**
     * The argument order is second, first, kind, which differs from the field order and from the
     * other general constructor.
     */
    public TaskRunnable(Object second, Object first, byte kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    /**
     * Stores kind, first and second in the order given.
     */
    public TaskRunnable(byte kind, Object first, Object second, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this cast is never checked and the original throwable propagates
        // unchanged.
        throw (T) thrown;
    }

}
