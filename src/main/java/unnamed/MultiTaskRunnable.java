/*
 * Packs many unrelated jobs into one Runnable: the byte taskId picks a branch in run(), and the
 * single target field is cast to whatever type that branch works on. Tag and target are fixed by
 * the constructors, so an instance always repeats the same job, and a tag paired with the wrong
 * target type fails only when run() executes. Branches cover menu rebuilding, number-picking
 * dialogs, a socket handshake and writer loop, queued async tasks, wake-lock timeouts, lazy
 * initialization and binder logging. The three longest jobs live in private helpers that run()
 * calls by tag.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Worker;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public final class MultiTaskRunnable implements Runnable {
    /**
     * Selects the branch of run(); it is final, so one instance always performs the same job.
     */
    public final byte taskId;
    /**
     * Receiver of the job; each branch casts it to its own type, so a mismatch with taskId
     * surfaces as a ClassCastException only at run time.
     */
    public final Object target;

    /**
     * Fixes the tag at 13, so this constructor only yields the payload-enqueueing job; a null host
     * fails here instead of later inside run().
     */
    public MultiTaskRunnable(ConnectionHost host) {
        this.taskId = (byte) 13;
        Objects.requireNonNull(host);
        this.target = host;
    }

    /**
     * Nothing is checked here: the caller must pair b with a target of the type that branch casts
     * to.
     */
    public MultiTaskRunnable(Object obj, byte b) {
        this.taskId = b;
        this.target = obj;
    }

    /**
     * Guards runTask() with the running flag under stateLock, so an overlapping call returns at
     * once instead of running twice. The lock is not held while the task itself runs. An Exception
     * from the task is logged rather than thrown, so the flag is still cleared afterwards.
     */
    private void runIfNotRunning() {
        TaskRunner taskRunner = (TaskRunner) this.target;
        synchronized (taskRunner.stateLock) {
            if (taskRunner.running) {
                return;
            }
            taskRunner.running = true;
        }
        try {
            taskRunner.runTask();
        } catch (Exception e) {
            ((TaskRunner) this.target).logger.logEvent(2023, -1, e);
        }
        TaskRunner taskRunner2 = (TaskRunner) this.target;
        synchronized (taskRunner2.stateLock) {
            taskRunner2.running = false;
        }
    }

    /**
     * Resolves a method whose class and method names are kept encoded. Each name is decrypted with
     * config.key, the class is loaded through config.classLoader, and getMethod finds a public
     * method matching parameterTypes. The result is stored in blockingTask.method.
     */
    private void loadMethodReflectively() {
        ReflectiveLoadTask blockingTask = (ReflectiveLoadTask) this.target;
        try {
            ClassConfig config = blockingTask.config;
            ClassLoader loader = config.classLoader;
            byte[] key = config.key;
            String encodedClassName = blockingTask.encodedClassName;
            // getClass() only forces a NullPointerException when helper is null; the catch below
            // swallows it like the lookup failures.
            config.helper.getClass();
            byte[] decrypt = CipherUtils.decrypt(encodedClassName, key);
            Class loadClass = loader.loadClass(new String(decrypt, CipherUtils.CHARSET));
            if (loadClass != null) {
                byte[] key2 = config.key;
                String encodedMethodName = blockingTask.encodedMethodName;
                blockingTask.config.helper.getClass();
                byte[] decrypt2 = CipherUtils.decrypt(encodedMethodName, key2);
                blockingTask.method = loadClass.getMethod(new String(decrypt2, CipherUtils.CHARSET), blockingTask.parameterTypes);
            }
        } catch (DecodeException | ClassNotFoundException | NoSuchMethodException | NullPointerException ignored) {
        } finally {
            // Counting down in finally releases threads waiting on the latch whether or not the
            // lookup succeeded; after a failure, method keeps whatever value it had before.
            blockingTask.latch.countDown();
        }
    }

    /**
     * Reports a move to the background at most once per pending flag. Under lock, when pending is
     * set and resumed is true, it clears pending and tells each listener
     * onVisibilityChanged(false); otherwise it only logs.
     */
    private void notifyBackgrounded() {
        ForegroundTracker foregroundTracker = (ForegroundTracker) this.target;
        synchronized (foregroundTracker.lock) {
            if (foregroundTracker.pending.get() && foregroundTracker.resumed) {
                foregroundTracker.pending.set(false);
                AdsLog.debug("App went background");
                ArrayList arrayList = foregroundTracker.listeners;
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    LifecycleListener lifecycleListener = (LifecycleListener) arrayList.get(i);
                    // Each listener gets its own try, so one throwing listener does not stop the
                    // rest from being notified.
                    try {
                        lifecycleListener.onVisibilityChanged(false);
                    } catch (Exception e) {
                        AdsLog.errorWithThrowable("", e);
                    }
                }
            } else {
                AdsLog.debug("App is still foreground");
            }
        }
    }

    @Override
    public final void run() {
        // Tags 0 to 28 have their own branches; any other value, negative bytes included, falls to
        // the default logging branch.
        byte b = taskId;

        switch (b) {
            case 0: {
                // A null coinCounter makes this branch a no-op.
                CoinCounter coinCounter = ((CoinCounterHolder) this.target).coinCounter;
                if (coinCounter != null) {
                    coinCounter.dismiss();
                }
                return;
            }
            case 1:
                ((Toolbar) this.target).u();
                return;
            case 2: {
                // Rebuilds the toolbar menu from the window callback, with presenter updates
                // suspended so the clear and refill land as one change.
                ToolbarOwner toolbarOwner = (ToolbarOwner) this.target;
                Window.Callback windowCallback = toolbarOwner.windowCallback;
                Menu menu = toolbarOwner.getMenu();
                ActionMenuPresenter menuBuilder;
                if (menu instanceof ActionMenuPresenter) {
                    menuBuilder = (ActionMenuPresenter) menu;
                } else {
                    menuBuilder = null;
                }
                if (menuBuilder != null) {
                    menuBuilder.suspendUpdates();
                }
                try {
                    menu.clear();
                    // onPreparePanel is called only if onCreatePanelMenu returns true; if either
                    // declines, the menu is cleared again so no partly built items remain.
                    if (!windowCallback.onCreatePanelMenu(0, menu) || !windowCallback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                } finally {
                    // Resuming in finally means a throwing callback cannot leave the presenter
                    // suspended.
                    if (menuBuilder != null) {
                        menuBuilder.resumeUpdates();
                    }
                }
                return;
            }
            case 3:
                try {
                    // Sleeps 800 ms on whatever thread runs this, then starts the candidate search
                    // with a TaskDispatcher wrapping this runnable and tag 26. An interrupt is
                    // swallowed and the search still starts.
                    Thread.sleep(800);
                } catch (Exception ignored) {
                }
                ((LotteryFragment) this.target).adapter.findCandidates(
                        new TaskDispatcher(this, (byte) 26));
                return;
            case 4: {
                DragHandler drag = (DragHandler) ((HotNumberListener) this.target).handler;
                // The message shows the handler's current progress with a percent sign, e.g. a
                // progress of 40 ends the text with 40%.
                drag.fragment.showDialog("拖牌處理中..." + drag.progress + "%");
                return;
            }
            case 5: {
                // Resets the fragment's list state and returns to the first page, then shows the
                // numbers that picks leaves unmarked.
                DragHandler drag2 = (DragHandler) this.target;
                LotteryFragment fragment = drag2.fragment;
                if (fragment.adapter != null) {
                    fragment.adapter.clearPicks();
                    fragment.adapter.reset();
                    fragment.recyclerView.h0(0);
                }
                // presenter is reset whether or not there is an adapter, so fragment.presenter
                // must be non-null here.
                fragment.presenter.reset();
                if (fragment.adapter != null) {
                    fragment.adapter.reset();
                }
                fragment.presenter.reset();
                fragment.pageIndex = 0;
                fragment.recyclerView.h0(0);
                ArrayList arrayList = new ArrayList();
                // Collect the numbers that are not picked
                int number = 1;
                // Scans indices 1 to picks.length - 1, so index 0 is never collected. E.g. a
                // 40-entry array where only picks[3] and picks[7] are false yields [3, 7].
                while (true) {
                    boolean[] picks = drag2.picks;
                    if (number >= picks.length) {
                        break;
                    }
                    if (!picks[number]) {
                        arrayList.add(Integer.valueOf(number));
                    }
                    number++;
                }
                // An empty list gets a plain message dialog instead of the number grid.
                if (arrayList.size() < 1) {
                    DialogBuilder dialogBuilder = new DialogBuilder(fragment.getContext());
                    dialogBuilder.canceledOnTouchOutside = true;
                    dialogBuilder.title = "沒有結果";
                    dialogBuilder.message = "下期沒有無法拖出的號碼";
                    dialogBuilder.create();
                } else {
                    int dimensionPixelOffset = fragment.getResources().getDimensionPixelOffset(R.dimen.verySmall);
                    int dimensionPixelOffset2 = fragment.getResources().getDimensionPixelOffset(R.dimen.large);
                    RecyclerView recyclerView = new RecyclerView(fragment.getContext());
                    // Horizontal padding is the large dimension; vertical padding is half of
                    // verySmall with integer division, e.g. 5 px gives 2 px top and bottom.
                    recyclerView.setPadding(dimensionPixelOffset2, dimensionPixelOffset / 2, dimensionPixelOffset2, dimensionPixelOffset / 2);
                    // Six columns, so 13 numbers fill two full rows plus one cell.
                    recyclerView.setLayoutManager(new GridLayoutManager(fragment.getContext(), 6));
                    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                    recyclerView.setLayoutParams(
                            new LinearLayout.LayoutParams(-1, -2));
                    // 2 is OVER_SCROLL_NEVER, so the grid shows no overscroll glow.
                    recyclerView.setOverScrollMode(2);
                    recyclerView.setAdapter(new NumberItemAdapter(arrayList.size(), arrayList));

                    SpannableStringBuilder transFormat = IconUtils.transFormat(fragment.getContext(),
                            "[abacus] 逆向排除的號碼");
                    DialogBuilder dialogBuilder2 =
                            new DialogBuilder(fragment.getContext());
                    dialogBuilder2.canceledOnTouchOutside = false;
                    dialogBuilder2.title = transFormat;
                    dialogBuilder2.message = "將數千種拖牌組合排除\n篩選出下期的高機率號碼";
                    dialogBuilder2.positiveButtonText = "確認";
                    dialogBuilder2.positiveButtonListener = null;
                    Dialog2 dialog = new Dialog2(dialogBuilder2);
                    dialog.setCustomView(recyclerView);
                    // Only a non-VIP user with more than one number gets the purchase button and
                    // the replaced first line of text. A single number, or a VIP user, keeps the
                    // plain confirm dialog.
                    if (!UserProfile.instance.isVip() && arrayList.size() > 1) {
                        dialog.setPositiveButton( IconUtils.transFormat(fragment.getContext(), "[star]購買VIP"), new ByteFormatter((byte) 10));
                        ViewGroup contentView = dialog.getContentView();
                        // Assumes the first child of the content view is a TextViewAutoFit; any
                        // other view type throws here.
                        TextViewAutoFit textViewAutoFit = (TextViewAutoFit) contentView.getChildAt(0);
                        // Unit 0 is pixels, so the size comes straight from the base dimension.
                        textViewAutoFit.setTextSize(0, fragment.getResources().getDimension(R.dimen.base));
                        textViewAutoFit.setText(IconUtils.transFormat(fragment.getContext(), "[star]VIP用戶可解鎖所有號碼"));
                        dialog.setCustomView(contentView);
                    }

                    dialog.show();
                }

                // The fragment's counter dialog is dismissed last, after either result dialog has
                // been built.
                CoinCounter coinCounter2 = fragment.dialog;
                if (coinCounter2 != null) {
                    coinCounter2.dismiss();
                }
                return;
            }
            case 6: {
                // Queues a new SessionTask on the executor's deque, and starts the head of the
                // deque only when nothing is current; otherwise the task waits its turn.
                SessionRequest sessionRequest = ((SessionHolder) this.target).session;
                TaskInput executor = (TaskInput) sessionRequest.session;
                SessionTask sessionTask = new SessionTask(sessionRequest);
                sessionTask.executorState = executor;
                ArrayDeque arrayDeque = (ArrayDeque) executor.slot;
                arrayDeque.add(sessionTask);
                // Start the next queued task when nothing is running
                if (executor.current == null) {
                    // poll returns the oldest queued task, which may be an earlier one rather than
                    // sessionTask.
                    AsyncTask queuedAsyncTask2 = (QueuedAsyncTask) arrayDeque.poll();
                    executor.current = queuedAsyncTask2;
                    if (queuedAsyncTask2 != null) {
                        queuedAsyncTask2.executeOnExecutor((ThreadPoolExecutor) executor.owner);
                    }
                }
                return;
            }
            case 7: {
                // Refreshes only if a target is set, but always reposts refreshRunnable after
                // refreshInterval ms, so the cycle keeps going even with no target.
                PeriodicRefresher refresher = (PeriodicRefresher) this.target;
                RefreshTarget refreshTarget = refresher.refreshTarget;
                if (refreshTarget != null) {
                    refreshTarget.update();
                }
                refresher.handler.postDelayed(refresher.refreshRunnable, refresher.refreshInterval);
                return;
            }
            case 8: {
                // Opens the socket, sends the request and reads the handshake response, then
                // checks the status line and headers before handing the streams to the writer and
                // reader. Failures go to the listener, and disconnect() in finally runs on every
                // exit path.
                SocketConnection socketConnection = (SocketConnection) this.target;
                try {
                    Socket socket = socketConnection.openSocket();
                    // The socket is stored under the connection's monitor, so a state change to 5
                    // made concurrently is seen before any handshake bytes are sent.
                    synchronized (socketConnection) {
                        socketConnection.socket = socket;
                        // Closed while the socket was being opened
                        if (socketConnection.state == 5) {
                            try {
                                socketConnection.socket.close();
                            } catch (IOException e) {
                                RuntimeException runtimeException = new RuntimeException(e);
                                throw runtimeException;
                            }
                            // This return still passes through finally, so disconnect() runs here
                            // as well.
                            socketConnection.socket = null;
                            return;
                        }
                    }
                    DataInputStream dataInputStream = new DataInputStream(socket.getInputStream());

                    OutputStream outputStream = socket.getOutputStream();
                    outputStream.write(socketConnection.request.buildRequest());

                    // One line, CR LF included, may take at most 1000 bytes; a 1000th byte that
                    // does not complete a CR LF throws.
                    byte[] lineBuffer = new byte[1000];

                    ArrayList handshakeLines = new ArrayList();

                    // Read the handshake response line by line until an empty line
                    int handshakeComplete = 0;
                    int position = 0;
                    while (handshakeComplete == 0) {
                        int read = dataInputStream.read();

                        if (read == -1) {
                            throw new HandshakeException("Connection closed before handshake was complete");
                        }

                        lineBuffer[position] = (byte) read;

                        int nextPosition = position + 1;

                        // A line ends only when LF follows CR; a bare LF is kept as ordinary data.
                        if (read == 10) {
                            int previousIndex = nextPosition - 2;
                            if (lineBuffer[previousIndex] == 13) {
                                // trim() runs before the empty check, so the line holding only CR
                                // LF counts as blank and ends the header block.
                                String line = new String(lineBuffer, SocketConnection.HANDSHAKE_CHARSET);
                                if (line.trim().equals("")) {
                                    handshakeComplete = 1;
                                } else {
                                    handshakeLines.add(line.trim());
                                }
                                // A fresh buffer per line keeps bytes from a longer previous line
                                // out of the next string.
                                lineBuffer = new byte[1000];
                                position = 0;
                                continue;
                            }
                        }
                        if (nextPosition == 1000) {
                            throw new HandshakeException(
                                    "Unexpected long line in handshake: " + new String(
                                            lineBuffer, SocketConnection.HANDSHAKE_CHARSET));
                        }
                        position = nextPosition;
                    }
                    TaskInput taskInput = socketConnection.request;

                    // If the response begins with a blank line, the list is empty and get(0)
                    // throws; the Throwable catch then reports it as an error while connecting.
                    String statusLine = (String) handshakeLines.get(0);

                    taskInput.getClass();

                    TaskInput.checkStatusLine(statusLine);

                    handshakeLines.remove(0);

                    HashMap hashMap = new HashMap();

                    Iterator it = handshakeLines.iterator();

                    while (it.hasNext()) {
                        // Splits at the first colon-space only and lowercases both sides, e.g.
                        // "Upgrade: WebSocket" becomes upgrade to websocket. A repeated name keeps
                        // its last value, and a line without ": " throws on split[1] and ends as a
                        // connection error.
                        String[] split = ((String) it.next()).split(": ", 2);

                        hashMap.put(split[0].toLowerCase(Locale.US), split[1].toLowerCase(Locale.US));
                    }

                    TaskInput taskInput2 = socketConnection.request;

                    taskInput2.getClass();

                    TaskInput.checkHeaders(hashMap);

                    WriterTask writerTask = socketConnection.writer;

                    writerTask.getClass();

                    // The writer's channel wraps the same output stream that carried the request.
                    writerTask.channel = Channels.newChannel(outputStream);

                    socketConnection.reader.stream = dataInputStream;

                    // State 3 is set only after the status line and headers pass; the writer's IO
                    // error path disconnects only in this state.
                    socketConnection.state = 3;

                    // The writer thread starts and a HandshakeTask for the listener is posted to
                    // its executor before reading begins on this thread. disconnect() in finally
                    // follows once startReading returns or throws.
                    socketConnection.writer.thread.start();

                    TaggedPayload taggedPayload = socketConnection.listener;

                    ((ScheduledExecutorService) ((ExecutorHolder) taggedPayload.secondary).executor).execute(new HandshakeTask(taggedPayload,
                            (byte) 0));

                    socketConnection.reader.startReading();
                } catch (HandshakeException handshakeException) {
                    // Handshake failures are passed on as they are; any other Throwable is wrapped
                    // with its message and kept as the cause.
                    socketConnection.listener.scheduleTask(handshakeException);
                } catch (Throwable throwable) {
                    socketConnection.listener.scheduleTask(new HandshakeException("error while connecting: " + throwable.getMessage(), throwable));
                } finally {
                    socketConnection.disconnect();
                }
                return;
            }
            case 9: {
                // Writes queued buffers until closed is set or the thread is interrupted; take()
                // blocks while the queue is empty, and Thread.interrupted() clears the flag as it
                // tests it.
                WriterTask writerTask2 = (WriterTask) this.target;
                try {
                    while (true) {
                        if (writerTask2.closed || Thread.interrupted()) {
                            break;
                        }
                        ByteBuffer byteBuffer = (ByteBuffer) writerTask2.queue.take();
                        writerTask2.channel.write(byteBuffer);
                    }
                    // After the loop ends, whatever is still queued is written, so buffers added
                    // before closing are not dropped.
                    while (writerTask2.queue.size() > 0) {
                        ByteBuffer byteBuffer2 = (ByteBuffer) writerTask2.queue.take();
                        writerTask2.channel.write(byteBuffer2);
                    }
                } catch (IOException ioException) {
                    // An IO error is reported to the listener and disconnects only in state 3,
                    // while cleanup() runs on every IO error. An InterruptedException from take()
                    // ends the loop silently and skips the drain.
                    HandshakeException er = new HandshakeException("IO Exception", ioException);
                    SocketConnection socketConnection3 = writerTask2.connection;
                    socketConnection3.listener.scheduleTask(er);
                    if (socketConnection3.state == 3) {
                        socketConnection3.disconnect();
                    }
                    socketConnection3.cleanup();
                } catch (InterruptedException ignored) {
                }
                return;
            }
            case 10: {
                Worker worker = (Worker) this.target;
                try {
                    // Any Throwable from doWork, Errors included, takes the failure path instead
                    // of escaping the running thread.
                    WorkerResult doWork = worker.doWork();
                    worker.a.j(doWork);
                } catch (Throwable throwable) {
                    worker.a.k(throwable);
                }
                return;
            }
            case 11:
                ((ConnectionController) this.target).connect();
                return;
            case 12: {
                ScopedApiClient scopedApiClient = ((ConnectionController) ((SignOutHolder) this.target).controller).client;
                // The reason names the runtime class, e.g. a client of class x.Y produces "x.Y
                // disconnecting because it was signed out."
                String concat = scopedApiClient.getClass().getName().concat(" disconnecting because it was signed out.");
                ((DisconnectTarget) scopedApiClient).disconnect(concat);
                return;
            }
            case 13: {
                ConnectionHost host = ((ConnectionHost) this.target);
                // Enqueues a Payload with code 4 and both other fields null onto the host's
                // message queue.
                host.messageQueue.enqueue(new Payload(4, null, null));
                return;
            }
            case 14: {
                AbstractSetBase set = (AbstractSetBase) this.target;
                Thread.currentThread();
                set.finishInit();
                return;
            }
            case 15: {
                // Force-releases a wake lock still held when the timeout fires, logging its tag
                // first; a null tag logs as "null".
                WakeLockHolder wakeLockHolder = (WakeLockHolder) this.target;
                synchronized (wakeLockHolder.lock) {
                    if (wakeLockHolder.isHeld()) {
                        String valueOf = String.valueOf(wakeLockHolder.tag);
                        Log.e("WakeLock", valueOf.length() != 0 ? valueOf.concat(" ** IS FORCE-RELEASED ON TIMEOUT **") : new String(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        wakeLockHolder.release();
                        // If the lock is still held after release, the reference count is reset to
                        // 1 and it is released again.
                        if (wakeLockHolder.isHeld()) {
                            wakeLockHolder.referenceCount = 1;
                            wakeLockHolder.release();
                        }
                    }
                }
                return;
            }
            case 16: {
                Sequencer sequencer = (Sequencer) this.target;
                // Sends message code 10 only when settings are enabled, the API level is at least
                // 32, the query exists and is ready, and a controller is set; failing any of these
                // does nothing.
                if (sequencer.settings.enabled && Build.VERSION.SDK_INT >= 32) {
                    DataQuery dataQuery = sequencer.query;
                    if (dataQuery != null && dataQuery.ready) {
                        Controller controller = sequencer.controller;
                        if (controller != null) {
                            controller.handler.obtain(10, null).send();
                        }
                    }
                }
                return;
            }
            case 17: {
                ActivityHolder activityHolder = (ActivityHolder) this.target;
                // The activity is finished only when finishOnDone is set; otherwise this branch
                // does nothing.
                if (activityHolder.finishOnDone) {
                    activityHolder.activity.finish();
                }
                return;
            }
            case 18:
                ((SyncHolder) this.target).worker.perform();
                return;
            case 19:
                ((CounterHolder) this.target).pendingCount--;
                return;
            case 20: {
                VsyncCallbackHolder vsyncCallbackHolder = (VsyncCallbackHolder) this.target;
                // Posts the holder itself as the next vsync callback on its choreographer.
                vsyncCallbackHolder.choreographer.postVsyncCallback(vsyncCallbackHolder);
                return;
            }
            case 21: {
                // Resizes the loading window. It returns early when there is no view, and in
                // picture-in-picture mode it hides the panel instead of resizing.
                Activity activity = (Activity) ((TaskInput) this.target).owner;
                View view = (View) ((TaskInput) this.target).current;
                if (view == null) {
                    return;
                }
                if (activity.isInPictureInPictureMode()) {
                    ((TaskInput) this.target).hideLoadingPanel();
                    return;
                }
                try {
                    WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) view.getLayoutParams();
                    if (layoutParams != null) {
                        // Height is the smaller of the dimension and 60% of the screen height,
                        // e.g. a 2000 px screen caps it at 1200 px.
                        layoutParams.height = Math.min(activity.getResources().getDimensionPixelSize(R.dimen.sdk_hsdp_loading_ui_height), (int) (((float) WindowUtils.getScreenHeight(activity)) * 0.6f));
                        // Screens wider than 640 dp get a fixed 640 dp width converted to pixels,
                        // e.g. 800 dp becomes 640 dp; narrower ones use -1, MATCH_PARENT.
                        if (activity.getResources().getConfiguration().screenWidthDp > 640) {
                            layoutParams.width = WindowUtils.dpToPx(activity, 640);
                        } else {
                            layoutParams.width = -1;
                        }
                        ((WindowManager) ((TaskInput) this.target).slot).updateViewLayout(view, layoutParams);
                        Log.i("HsdpLoadingPanel", "updateLoadingView: updated window size.");
                    }
                } catch (RuntimeException runtimeException) {
                    // A RuntimeException from the layout cast or the window update is logged
                    // rather than thrown.
                    Log.e("HsdpLoadingPanel", "updateLoadingView: error updating window size.", runtimeException);
                }
                return;
            }
            case 22:
                runIfNotRunning();
                return;
            case 23: {
                // Double-checked initialization: the unlocked null test skips the lock once
                // initialized is set, and the second test inside the lock stops two threads from
                // both creating the result.
                AdShieldHolder adShieldHolder = (AdShieldHolder) this.target;
                if (adShieldHolder.initialized == null) {
                    ConditionVariable conditionVariable = AdShieldHolder.LOCK;
                    synchronized (conditionVariable) {
                        if (adShieldHolder.initialized == null) {
                            boolean enabled = false;
                            try {
                                // A config lookup that throws IllegalStateException counts as
                                // disabled.
                                enabled = ((Boolean) ConfigKeys.ADS_SHIELD_ENABLED.getValue()).booleanValue();
                            } catch (IllegalStateException ignored) {
                            }
                            if (enabled) {
                                try {
                                    AdShieldHolder.result = SignInResult.create(((AdShieldHolder) this.target).config.context, "ADSHIELD");
                                } catch (Throwable ignored) {
                                    // Any failure to create the static result turns the flag off,
                                    // so initialized ends up false rather than staying null.
                                    enabled = false;
                                }
                            }
                            ((AdShieldHolder) this.target).initialized = Boolean.valueOf(enabled);
                            // open() releases threads blocked on LOCK once the flag is recorded,
                            // and the condition stays open afterwards.
                            AdShieldHolder.LOCK.open();
                        }
                    }
                }
                return;
            }
            case 24:
                ((LogBuffer) this.target).flush();
                return;
            case 25:
                loadMethodReflectively();
                return;
            case 26:
                ((RestartHandler) this.target).setState(3);
                return;
            case 27:
                notifyBackgrounded();
                return;
            case 28:
                ((ReleaseTarget) this.target).dispose();
                return;
            default: {
                // Sends the stored payload over five binder transactions in fixed order: payload
                // bytes (code 5), int 0 (6), the event code (7), a null int array (4) and an empty
                // parcel (3). This all runs under the logger's monitor and only when the splitter
                // is enabled.
                ClearcutLogger clearcutLogger = (ClearcutLogger) this.target;
                synchronized (clearcutLogger) {
                    LogSplitter logSplitter = (LogSplitter) clearcutLogger.splitter;
                    if (logSplitter.enabled) {
                        try {
                            ClearcutClient clearcutClient = (ClearcutClient) logSplitter.client;
                            byte[] payload = (byte[]) clearcutLogger.payload;
                            ClearcutService clearcutService = (ClearcutService) clearcutClient;
                            Parcel obtainParcel = clearcutService.obtainParcel();
                            obtainParcel.writeByteArray(payload);
                            clearcutService.transact(obtainParcel, 5);
                            ClearcutService clearcutService2 = (ClearcutService) (ClearcutClient) logSplitter.client;
                            Parcel obtainParcel2 = clearcutService2.obtainParcel();
                            obtainParcel2.writeInt(0);
                            clearcutService2.transact(obtainParcel2, 6);
                            ClearcutClient clearcutClient2 = (ClearcutClient) logSplitter.client;
                            int eventCode = clearcutLogger.eventCode;
                            ClearcutService clearcutService3 = (ClearcutService) clearcutClient2;
                            Parcel obtainParcel3 = clearcutService3.obtainParcel();
                            obtainParcel3.writeInt(eventCode);
                            clearcutService3.transact(obtainParcel3, 7);
                            ClearcutService clearcutService4 = (ClearcutService) (ClearcutClient) logSplitter.client;
                            Parcel obtainParcel4 = clearcutService4.obtainParcel();
                            obtainParcel4.writeIntArray(null);
                            clearcutService4.transact(obtainParcel4, 4);
                            ClearcutService clearcutService5 = (ClearcutService) (ClearcutClient) logSplitter.client;
                            clearcutService5.transact(clearcutService5.obtainParcel(), 3);
                        } catch (RemoteException e) {
                            // A RemoteException at any step skips the remaining transactions and
                            // is only logged at debug level.
                            AdsLog.debugWithThrowable("Clearcut log failed", e);
                        }
                    }
                }
                return;
            }
        }
    }
}
