/*
 * Runs one of two jobs for an EventLogger, chosen by kind. Kind 0 builds the shared request header
 * once: while logging is enabled and started flips from false to true, it fills a LogRequest with
 * device, locale, app and session details and passes it to the owner's request builder under
 * requestLock. Any other kind drains the pending events under eventsLock and copies the shared
 * builder under requestLock. It then sends the events in batches of at most maxBatchSize, each
 * batch reusing the copied header with its event list cleared. A flush that runs before the header
 * job sends whatever the shared builder held at that time.
 */
package unnamed;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class EventUploadTask implements Runnable {
    public final EventLogger owner;
    public final byte kind;

    public EventUploadTask(EventLogger owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        // Device type 2 is kept when none of the feature or UI mode checks below match.
        int deviceType = 2;
        if (kind != 0) {
            EventLogger owner = this.owner;
            hl6 request;
            // Take a copy of the current request builder
            synchronized (owner.requestLock) {
                hl6 current = owner.requestBuilder;
                // The copy is made with u(5, null) on current.a. It is then given the very same
                // message object that the shared builder holds, not a clone.
                hl6 copy = (hl6) current.a.u(5, null);
                // When g() is true, the message first goes through km6.b and h() before it is
                // shared with the copy.
                boolean mutable = current.b.g();
                ml6 message = current.b;
                if (mutable) {
                    km6.b.a(message.getClass()).a(message);
                    message.h();
                    message = current.b;
                }
                copy.b = message;
                request = (LogRequestBuilder) copy;
            }
            List events;
            synchronized (owner.eventsLock) {
                ArrayList pending = owner.pendingEvents;
                // The queue is turned into events with w16.z and cleared inside the lock. Clearing
                // flushScheduled lets events added after this point schedule another flush.
                events = w16.z(pending);
                pending.clear();
                owner.flushScheduled = false;
            }
            int size = events.size();
            int batched = 0;
            for (int index = 0; index < size; index++) {
                PendingEvent event = (PendingEvent) events.get(index);
                // The batch check runs before each add, so a full batch is sent only when one more
                // event is waiting. For example, with maxBatchSize 50 and 120 events, the loop
                // sends 50 and 50, and the tail sends 20.
                if (batched >= owner.maxBatchSize) {
                    owner.send((LogRequest) request.e());
                    // Only the events are cleared after each send, so the header fields carry over
                    // to the next batch.
                    request.d();
                    ((LogRequest) request.b).clearEvents();
                    batched = 0;
                }
                hl6 eventBuilder = LogEvent.newBuilder();
                long code = event.code;
                eventBuilder.d();
                ((LogEvent) eventBuilder.b).setCode(code);
                long timestamp = event.timestamp;
                eventBuilder.d();
                ((LogEvent) eventBuilder.b).setTimestamp(timestamp);
                long elapsed = event.elapsed;
                eventBuilder.d();
                ((LogEvent) eventBuilder.b).setElapsed(elapsed);
                String message = event.message;
                if (message != null) {
                    eventBuilder.d();
                    ((LogEvent) eventBuilder.b).setMessage(message);
                }
                Throwable error = event.error;
                // Status 2 marks an event without an error and 3 one with an error. Only events
                // with an error get a class name and a stack trace.
                int status = error == null ? 2 : 3;
                eventBuilder.d();
                ((LogEvent) eventBuilder.b).setStatus(status);
                if (error != null) {
                    String name = error.getClass().getName();
                    eventBuilder.d();
                    ((LogEvent) eventBuilder.b).setErrorClass(name);
                    String stackTrace;
                    // The stack trace is printed into a string. Closing the StringWriter is
                    // declared to throw IOException, and in that case an empty trace is stored.
                    try (StringWriter stringWriter = new StringWriter();
                            PrintWriter printWriter = new PrintWriter(stringWriter)) {
                        error.printStackTrace(printWriter);
                        stackTrace = stringWriter.toString();
                    } catch (IOException e) {
                        stackTrace = "";
                    }
                    eventBuilder.d();
                    ((LogEvent) eventBuilder.b).setStackTrace(stackTrace);
                }
                LogEvent logEvent = (LogEvent) eventBuilder.e();
                request.d();
                ((LogRequest) request.b).addEvent(logEvent);
                batched++;
            }
            // Sends the last batch. With no events nothing is sent; with an exact multiple of
            // maxBatchSize, this sends the last full batch.
            if (batched > 0) {
                owner.send((LogRequest) request.e());
                request.d();
                ((LogRequest) request.b).clearEvents();
            }
            return;
        }
        EventLogger owner = this.owner;
        // getAndSet lets at most one kind-0 task per owner build the header. A run while logging
        // is disabled leaves started unset.
        if (owner.enabled && !owner.started.getAndSet(true)) {
            Context context = owner.context;
            String clientVersion = owner.clientVersion;
            int clientType = owner.clientType;
            double samplingRate = owner.samplingRate;
            long sessionId = owner.sessionId;
            Locale locale = Locale.getDefault();
            // Client type 1 is rejected through ArgumentErrors.raise. If raise returns, throw null
            // still ends the method with a NullPointerException.
            if (clientType == 1) {
                ArgumentErrors.raise();
                throw null;
            }
            // The type is shifted down by 2 before mapping; for example, clientType 3 reaches
            // ClientTypeMapping.toNumber as 1.
            clientType -= 2;
            int clientTypeNumber = ClientTypeMapping.toNumber(clientType);
            hl6 request = LogRequest.newBuilder();
            long sdkVersion = Build.VERSION.SDK_INT;
            request.d();
            ((LogRequest) request.b).setSdkVersion(sdkVersion);
            String model = Build.MODEL;
            request.d();
            ((LogRequest) request.b).setDeviceModel(model);
            String language = locale.getLanguage();
            request.d();
            ((LogRequest) request.b).setLanguage(language);
            String country = locale.getCountry();
            request.d();
            ((LogRequest) request.b).setCountry(country);
            request.d();
            ((LogRequest) request.b).setClientVersion(clientVersion);
            request.d();
            ((LogRequest) request.b).setClientType(clientTypeNumber);
            request.d();
            ((LogRequest) request.b).setProtocolVersion(3);
            String packageName = context.getPackageName();
            request.d();
            ((LogRequest) request.b).setPackageName(packageName);
            request.d();
            ((LogRequest) request.b).setSessionId(sessionId);
            // The sampling interval is the rounded inverse of the rate: 0.25 gives 4 and 0.3 gives
            // round(3.33) = 3. A rate of zero or below leaves the interval unset, so zero never
            // turns into an interval.
            if (samplingRate > 0.0d) {
                long round = Math.round(1.0d / samplingRate);
                request.d();
                ((LogRequest) request.b).setSamplingInterval(round);
            }
            PackageManager packageManager = context.getPackageManager();
            try {
                // Any failure here, such as a missing package, leaves the app version code unset
                // and does not stop the header from being built.
                long versionCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
                request.d();
                ((LogRequest) request.b).setAppVersionCode(versionCode);
            } catch (Exception e) {
            }
            // The checks run in priority order: automotive gives 5, watch 4, PC 7, and otherwise
            // television UI mode (type 4) gives 6. A RuntimeException skips setting the device
            // type.
            try {
                if (packageManager.hasSystemFeature("android.hardware.type.automotive")) {
                    deviceType = 5;
                } else if (packageManager.hasSystemFeature("android.hardware.type.watch")) {
                    deviceType = 4;
                } else if (packageManager.hasSystemFeature("android.hardware.type.pc")) {
                    deviceType = 7;
                } else {
                    UiModeManager uiModeManager = (UiModeManager) context.getSystemService("uimode");
                    if (uiModeManager != null && uiModeManager.getCurrentModeType() == 4) {
                        deviceType = 6;
                    }
                }
                request.d();
                ((LogRequest) request.b).setDeviceType(deviceType);
            } catch (RuntimeException e) {
            }
            LogRequest built = (LogRequest) request.e();
            synchronized (owner.requestLock) {
                // The built header goes to requestBuilder.f under requestLock, the same lock the
                // flush job copies under.
                owner.requestBuilder.f(built);
            }
        }
    }
}
