/*
 * Shared instances of one multi-interface class, told apart by the id byte, which selects the
 * branch taken in getFlagValue and invokeCallback. Static methods build Facebook app-event bundles
 * for app activation and deactivation and send saved crash reports. Deactivation turns SessionInfo
 * values into a gap bucket, a session length in seconds and a log time. The remaining methods are
 * small adapters: cache node construction with strong key and value references, a notification
 * task continuation, a dialog action and a request-manager factory. Errors in the logging paths
 * are passed to AutoLogConfig.handleError rather than thrown.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;

public final class AppEventLogger implements FlagHolder, ResultSource, TypeConverter, EventListener2, ValueMapper, Continuation, Continuation2, ListenerBridge, TaskSource, CallbackRunner, DialogHandler {
    /**
     * Id 0; logDeactivateApp calls flushPendingEvents on this instance when it clamps a negative
     * duration.
     */
    public static final AppEventLogger DEFAULT = new AppEventLogger((byte) 0);
    // Bucket bounds used to quantize the time between sessions.
    public static final long[] SESSION_QUANTA = {300000L, 900000L, 1800000L, 3600000L, 21600000L, 43200000L, 86400000L,
            172800000L, 259200000L, 604800000L, 1209600000L, 1814400000L, 2419200000L, 5184000000L, 7776000000L,
            10368000000L, 12960000000L, 15552000000L, 31536000000L};
    public static final AppEventLogger REQUEST_MANAGER_FACTORY = new AppEventLogger((byte) 1);
    public static final AppEventLogger STRONG_ENTRY_HELPER = new AppEventLogger((byte) 2);
    public static final AppEventLogger DIALOG_ACTION = new AppEventLogger((byte) 12);
    /**
     * Ids 15 to 29 drive the switches below: 15, 16, 18, 19, 24, 26, 27 and 28 have their own
     * getFlagValue branches, while 25 and 29 fall to its default; 20, 21 and 22 have
     * invokeCallback branches, and 23 falls to its default onStop.
     */
    public static final AppEventLogger BOOLEAN_FLAG_FALSE_DEFAULT = new AppEventLogger((byte) 15);
    public static final AppEventLogger BOOLEAN_FLAG_TRUE_DEFAULT = new AppEventLogger((byte) 16);
    public static final AppEventLogger INT_FLAG = new AppEventLogger((byte) 18);
    public static final AppEventLogger SGTM_BACKOFF_HTTP_CODES = new AppEventLogger((byte) 19);
    public static final AppEventLogger ERROR_CALLBACK = new AppEventLogger((byte) 20);
    public static final AppEventLogger HANDLE_CALLBACK = new AppEventLogger((byte) 21);
    public static final AppEventLogger CLOSE_CALLBACK = new AppEventLogger((byte) 22);
    public static final AppEventLogger STOP_CALLBACK = new AppEventLogger((byte) 23);
    public static final AppEventLogger REALTIME_UPLOAD_INTERVAL = new AppEventLogger((byte) 24);
    public static final AppEventLogger STRING_FLAG = new AppEventLogger((byte) 25);
    public static final AppEventLogger CACHED_LONG_FLAG = new AppEventLogger((byte) 26);
    public static final AppEventLogger MAX_DAILY_DCU_REALTIME_EVENTS = new AppEventLogger((byte) 27);
    public static final AppEventLogger MAX_TRIGGER_REGISTRATIONS_PER_DAY = new AppEventLogger((byte) 28);
    public static final AppEventLogger DEFAULT_STRING_FLAG = new AppEventLogger((byte) 29);
    // Selects the behaviour of the shared instance methods.
    public final byte id;

    public AppEventLogger(byte b) {
        this.id = b;
    }

    /**
     * Does nothing while this class is in AutoLogConfig.disabled; otherwise it logs
     * "fb_mobile_activate_app" with the launch source "Unclassified", for the given activity name
     * and app id.
     */
    public static final void logActivateApp(Context context, String activityName, String appId) {
        Set set = AutoLogConfig.disabled;
        if (!set.contains(AppEventLogger.class)) {
            try {
                // Throws NullPointerException for a null context, which the outer catch reports
                // through handleError.
                context.getClass();
                Bundle bundle = new Bundle();
                bundle.putString("fb_mobile_launch_source", "Unclassified");
                com.facebook.appevents.k logger = new com.facebook.appevents.k(activityName, appId);
                com.facebook.z sdk = com.facebook.z.a;
                if (com.facebook.r0.c()) {
                    logger.d(bundle, "fb_mobile_activate_app");
                }
                // This second step is skipped when com.facebook.appevents.j.e() returns 2 or the
                // logger is disabled; its failures are reported against the logger, not the class.
                if (com.facebook.appevents.j.e() != 2 && !set.contains(logger)) {
                    try {
                        com.facebook.appevents.i.c(1);
                    } catch (Throwable th) {
                        AutoLogConfig.handleError(logger, th);
                    }
                }
            } catch (Throwable th2) {
                AutoLogConfig.handleError(AppEventLogger.class, th2);
            }
        }
    }

    /**
     * A null sessionInfo or a disabled class means nothing is logged.
     */
    public static final void logDeactivateApp(String activityName, SessionInfo sessionInfo, String appId) {
        Set set = AutoLogConfig.disabled;
        if (!set.contains(AppEventLogger.class) && sessionInfo != null) {
            long zero;
            long longValue2;
            Throwable error;
            try {
                // A missing gap value counts as 0; zero is kept as the fallback log time further
                // down.
                Long l5 = (Long) sessionInfo.timeBetweenSessions;
                zero = 0L;
                longValue2 = l5 == null ? 0L : l5;
            } catch (Throwable th) {
                error = th;
                AutoLogConfig.handleError(AppEventLogger.class, error);
                return;
            }
            AppEventLogger appEventLogger = DEFAULT;
            try {
                // A negative gap flushes pending events on DEFAULT and is then treated as 0, which
                // puts it in bucket 0.
                if (longValue2 < 0) {
                    appEventLogger.flushPendingEvents();
                    longValue2 = 0;
                }
                Long l6 = (Long) sessionInfo.sessionStartTime;
                Long l7 = (Long) sessionInfo.sessionLastEventTime;
                long longValue3;
                if (l7 == null) {
                    longValue3 = 0L;
                } else {
                    // Session length is last event time minus start time; with no last event it is
                    // 0. A null start with a non-null last event throws on unboxing and is
                    // reported by the outer catch.
                    longValue3 = l7.longValue() - l6;
                }
                if (longValue3 < 0) {
                    appEventLogger.flushPendingEvents();
                    longValue3 = 0;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("fb_mobile_app_interruptions", sessionInfo.interruptionCount);
                Locale locale = Locale.ROOT;
                // If the class was disabled in the meantime, bucketing is skipped and the bucket
                // stays 0.
                boolean contains = set.contains(AppEventLogger.class);
                int i = 0;
                if (!contains) {
                    try {
                        long[] jArr = SESSION_QUANTA;
                        int i2 = 0;
                        // Finds the first bound not below the gap. Example: gap 1000000 passes
                        // 300000 and 900000, stops at 1800000, so i is 2. A gap above the last
                        // bound gives 19.
                        while (i2 < 19 && jArr[i2] < longValue2) {
                            i2++;
                        }
                        i = i2;
                    } catch (Throwable th) {
                        AutoLogConfig.handleError(AppEventLogger.class, th);
                    }
                }
                // Locale.ROOT keeps the digits locale-independent, giving for example
                // "session_quanta_2".
                bundle.putString("fb_mobile_time_between_sessions", String.format(locale, "session_quanta_%d", Arrays.copyOf(new Object[]{Integer.valueOf(i)}, 1)));
                LaunchSource launchSource = (LaunchSource) sessionInfo.launchSource;
                String str3 = "Unclassified";
                if (launchSource != null) {
                    str3 = launchSource.toString();
                }
                bundle.putString("fb_mobile_launch_source", str3);
                Long l8 = (Long) sessionInfo.sessionLastEventTime;
                // Integer division by 1000 truncates, e.g. 12345678 becomes 12345; with no last
                // event the value is 0.
                bundle.putLong("_logTime", (l8 != null ? l8.longValue() : zero) / 1000);
                com.facebook.appevents.k logger = new com.facebook.appevents.k(activityName, appId);
                // Session length converted to a fractional value, e.g. 90500 becomes 90.5.
                double d = longValue3 / 1000.0d;
                com.facebook.z sdk = com.facebook.z.a;
                if (com.facebook.r0.c() && !AutoLogConfig.disabled.contains(logger)) {
                    try {
                        // Logs the deactivate event with the session length as its value and the
                        // current TimeSource time; a failure here is reported against the logger
                        // instance.
                        com.facebook.appevents.k.f(logger, "fb_mobile_deactivate_app", d, bundle, false, TimeSource.now());
                        return;
                    } catch (Throwable th2) {
                        AutoLogConfig.handleError(logger, th2);
                        return;
                    }
                }
                return;
            } catch (Throwable th3) {
                error = th3;
            }
            // Reached only when the main body threw; the error is reported against the class.
            AutoLogConfig.handleError(AppEventLogger.class, error);
        }
    }

    /**
     * Does nothing when com.facebook.internal.q0.A() returns true. Otherwise it parses every file
     * that passes FileFilter(1), keeps valid reports, sorts them with Comparator2(1) and sends at
     * most five, passing the whole sorted list to ReportListener.
     */
    public static void sendCrashReports() {
        File[] fileArr;
        if (com.facebook.internal.q0.A()) {
            return;
        }
        File reportDirectory = ReportStore.getReportDirectory();
        if (reportDirectory == null) {
            // A missing directory or a null listing gives no reports, but send is still called
            // with an empty JSON array.
            fileArr = new File[0];
        } else {
            fileArr = reportDirectory.listFiles(new FileFilter((byte) 1));
            if (fileArr == null) {
                fileArr = new File[0];
            }
        }
        ArrayList arrayList = new ArrayList(fileArr.length);
        for (File file2 : fileArr) {
            arrayList.add(BaseModel.readReport(file2));
        }
        ArrayList arrayList2 = new ArrayList();
        for (Object next : arrayList) {
            if (((ReportFile) next).isValid()) {
                arrayList2.add(next);
            }
        }
        List sort = ListUtils2.sort(arrayList2, new Comparator2((byte) 1));
        JSONArray jSONArray = new JSONArray();
        // Caps the upload at five entries: with 8 sorted reports indices 0 to 4 are sent, with 3
        // reports indices 0 to 2.
        Iterator it = IntRange.of(0, Math.min(sort.size(), 5)).iterator();
        while (((IndexIterator) it).hasNext) {
            jSONArray.put(sort.get(((IndexIterator) it).nextInt()));
        }
        ReportStore.send("crash_reports", jSONArray, new ReportListener(sort, (byte) 1));
    }

    @Override
    public long passThrough(long value) {
        return value;
    }

    @Override
    public CacheSpec createArray(CacheBuilder cacheBuilder, int i) {
        return new CacheNode(cacheBuilder, i);
    }

    @Override
    public void reset() {
    }

    @Override
    public String formatFloat(float f) {
        return DatabaseUtils.format((int) f, "", new StringBuilder());
    }

    /**
     * Skipped when this instance is disabled; any throwable raised here is passed to handleError
     * instead of propagating.
     */
    public void flushPendingEvents() {
        if (AutoLogConfig.disabled.contains(this)) {
            return;
        }
        try {
            com.facebook.c current = com.facebook.internal.g0.a;
            synchronized (com.facebook.z.b_2) {
            }
        } catch (Throwable th) {
            AutoLogConfig.handleError(this, th);
        }
    }

    @Override
    public void onEvent(Dialog2 dialog2) {
        Analytics.instance.logEvent(ProductListFragment2.newInstance(), ProductListFragment2.class.getSimpleName());
        dialog2.dismiss();
    }

    @Override
    public BaseRequestManager createRequestManager(com.bumptech.glide.a glide, RequestOptions2 requestOptions2, RequestTracker requestTracker, Context context) {
        return new BaseRequestManager(glide, requestOptions2, requestTracker, context);
    }

    @Override
    public ReferenceStrength getKeyStrength() {
        // Keys and values of entries made by this instance are both held strongly.
        return ReferenceStrength.STRONG;
    }

    @Override
    public ReferenceStrength getValueStrength() {
        return ReferenceStrength.STRONG;
    }

    @Override
    public CacheEntry copyEntry(CacheSpec cacheSpec, CacheEntry cacheEntry, CacheEntry cacheEntry2) {
        CacheValue source = (CacheValue) cacheEntry;
        CacheValue next = (CacheValue) cacheEntry2;
        CacheValue copy = new CacheValue(source.key, source.hash, next);
        copy.value = source.value;
        return copy;
    }

    @Override
    public void setEntryValue(CacheSpec cacheSpec, CacheEntry cacheEntry, Object obj) {
        ((CacheValue) cacheEntry).value = obj;
    }

    @Override
    public CacheEntry newEntry(CacheSpec cacheSpec, Object obj, int i, CacheEntry cacheEntry) {
        CacheValue next = (CacheValue) cacheEntry;
        return new CacheValue(obj, i, next);
    }

    @Override
    public Object then(Task task) {
        Intent intent = (Intent) ((Bundle) task.getResult()).getParcelable("notification_data");
        if (intent != null) {
            return new IntentParcel(intent);
        }
        return null;
    }

    @Override
    public TaskHandler createTaskHandler(TaskInput connectionCallbacks) {
        return new TaskWrapper(new CreationExtrasKey((byte) 4), (byte) 0);
    }

    @Override
    public Object getFlagValue() {
        switch (this.id) {
            case 15: {
                ConfigLoader.instance.get();
                boolean booleanValue = (Boolean) FlagSupplier.flags.getBoolean("", false, 3).get();
                return Boolean.valueOf(booleanValue);
            }
            case 16: {
                ConfigLoader.instance.get();
                boolean booleanValue = (Boolean) FlagSupplier.flags.getBoolean("", true, 19).get();
                return Boolean.valueOf(booleanValue);
            }
            case 18: {
                List list = FlagRegistry.flags;
                FlagPreset.instance.get();
                // Narrowing to int keeps only the low 32 bits: 4294967306 becomes 10. Ids 27 and
                // 28 narrow the same way.
                return (int) ((Long) LongFlags.flags.getLong("", 10L, 12).get()).longValue();
            }
            case 19: {
                List list = FlagRegistry.flags;
                FlagPreset.instance.get();
                return (String) LongFlags.flags.getString("measurement.sgtm.upload.backoff_http_codes", 49, "").get();
            }
            case 24: {
                List list = FlagRegistry.flags;
                FlagPreset.instance.get();
                return (Long) LongFlags.flags.getLong("measurement.upload.realtime_upload_interval", 10000L, 32).get();
            }
            case 26: {
                List list = FlagRegistry.flags;
                FlagPresetBool.instance.get();
                // This branch alone reads from CachedFlags, after FlagPresetBool.
                return (Long) CachedFlags.flags.getLong("measurement.test.cached_long_flag", -1L, 1).get();
            }
            case 27: {
                List list = FlagRegistry.flags;
                FlagPreset.instance.get();
                return (int) ((Long) LongFlags.flags.getLong("measurement.dma_consent.max_daily_dcu_realtime_events", 1L, 18).get()).longValue();
            }
            case 28: {
                List list = FlagRegistry.flags;
                FlagPreset.instance.get();
                return (int) ((Long) LongFlags.flags.getLong("measurement.rb.max_trigger_registrations_per_day", 1000L, 24).get()).longValue();
            }
            default: {
                List list = FlagRegistry.flags;
                // Any id without its own case, including 25 and 29, returns the shared string
                // flag.
                StringFlagSet flagSet = (StringFlagSet) FlagSource.instance.flags.value;
                return (String) StringFlagSet.flag.get();
            }
        }
    }

    @Override
    public void invokeCallback(Object close) {
        switch (this.id) {
            case 20:
                ((ListenerOwner) close).onError(ErrorFactory.create(11, null, null));
                return;
            case 21:
                ((StateHandler) close).handle();
                return;
            case 22:
                ((CloseableHandler) close).close();
                return;
            default:
                ((ConnectionCallbacks) close).onStop();
                return;
        }
    }
}
