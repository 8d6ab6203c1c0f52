/*
 * Tracks per-name request and session counts against a shared SessionStore. On its first call,
 * updateSession decides whether to continue the stored session or start fresh. For each counted
 * request it then bumps both counters and records either a new session start or the gap since the
 * store's last event. resetCounters undoes one such bump when cuiFlag is set. Counters change
 * under countLock, and store fields are read under store.lock after ensureLoaded.
 */
package unnamed;

import java.util.HashMap;

public final class SessionCounter {
    public final String name;
    /**
     * The value -1 means no request has been seen yet, and that is what triggers the session
     * decision.
     */
    public long firstTimestamp = -1L;
    public long lastTimestamp = -1L;
    public int requestCount = -1;
    public int sessionCount = -1;
    public long intervalMillis = 0L;
    public final SessionStore store;
    public final Object countLock = new Object();
    public final Object stateLock = new Object();
    public int eventCount = 0;
    public int errorCount = 0;
    public int failCount = 0;
    public int dropCount = 0;
    public final HashMap pendingByKey = new HashMap<>();
    public final HashMap cacheByKey = new HashMap<>();

    public SessionCounter(String name, SessionStore store) {
        this.name = name;
        this.store = store;
    }

    public final void updateSession(RequestInfo requestInfo, long timestamp) {
        synchronized (this.countLock) {
            SessionStore store = this.store;
            store.ensureLoaded();
            long lastSessionTime;
            synchronized (store.lock) {
                lastSessionTime = store.lastSessionTime;
            }

            AppGlobals.instance.getClass();
            long now = System.currentTimeMillis();
            // On the first call only, the session decision is made. If more than the configured
            // interval has passed since the stored session time, sessionCount restarts at -1;
            // otherwise it resumes from the stored session number.
            if (this.firstTimestamp == -1L) {
                ConfigKey sessionInterval = ConfigKeys.SESSION_INTERVAL;
                ConfigRegistry registry = ConfigRegistry.instance;
                long threshold = (Long) registry.values.get(sessionInterval);
                if (now - lastSessionTime > threshold) {
                    this.sessionCount = -1;
                } else {
                    store.ensureLoaded();
                    synchronized (store.lock) {
                        this.sessionCount = store.sessionNumber;
                    }
                }

                this.firstTimestamp = timestamp;
                this.lastTimestamp = timestamp;
            } else {
                this.lastTimestamp = timestamp;
            }

            ConfigKey gateKey = ConfigKeys.GATE_ENABLED;
            ConfigRegistry gateRegistry = ConfigRegistry.instance;
            // A request counts when the gate flag is on or its gw extra is anything but 1. A
            // missing gw defaults to 2, so it counts.
            if ((Boolean) gateRegistry.values.get(gateKey) || requestInfo.extras.getInt("gw", 2) != 1) {
                ++this.requestCount;
                ++this.sessionCount;
                // Example: a fresh counter goes from -1 to 0 here, which saves now as the session
                // start with a zero interval. Resuming from stored number 3 gives 4, and the
                // interval becomes now minus the store's last event time.
                if (this.sessionCount == 0) {
                    this.intervalMillis = 0L;
                    store.saveSessionStart(now);
                } else {
                    store.ensureLoaded();
                    synchronized (store.lock) {
                        this.intervalMillis = now - store.lastEventTime;
                        return;
                    }
                }
            }

        }
    }

    public final void resetCounters() {
        if ((Boolean) Switches.cuiFlag.get()) {
            synchronized (this.countLock) {
                --this.requestCount;
                --this.sessionCount;
                return;
            }
        }
    }
}
