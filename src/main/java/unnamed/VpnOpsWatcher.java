/*
 * Creates a tracker for the two VPN app-op names. On SDK 30 and later it registers an
 * OpActiveListener through AppOpsManager.startWatchingActive. The listener is given the watcher
 * and presumably updates its timestamps and watching flag.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

import java.util.concurrent.Executor;

public final class VpnOpsWatcher {
	public static final String[] VPN_OPS;
	public long firstSeen;
	public long lastSeen;
	public long lastActive;
	public boolean watching;

	static {
		VPN_OPS = new String[]{"android:establish_vpn_service", "android:establish_vpn_manager"};
	}

	public static VpnOpsWatcher watch(Context context, Executor executor) {
		String[] ops = VpnOpsWatcher.VPN_OPS;
		VpnOpsWatcher watcher = new VpnOpsWatcher();
		watcher.firstSeen = 0;
		watcher.lastSeen = 0;
		// -1 marks that no active time has been recorded yet, unlike the two timestamps that start
		// at 0.
		watcher.lastActive = -1;
		watcher.watching = false;
		// startWatchingActive with an Executor exists only from SDK 30, so older devices get a
		// watcher with no listener.
		if(Build.VERSION.SDK_INT >= 30) {
			OpActiveListener listener = new OpActiveListener(watcher, (byte) 0);
			// Registration failures are swallowed, so a watcher is still returned, left at its
			// initial values, even when watching could not start.
			try {
				((AppOpsManager) context.getSystemService("appops")).startWatchingActive(ops, executor, listener);
			}
			catch(NoSuchMethodError | IllegalArgumentException unused) {
			}
		}
		return watcher;
	}
}
