/*
 * Static one-line wrappers around Android framework calls: notification delegation, system bar
 * contrast enforcement, TLS session tickets and service binding with an executor.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ssl.SSLSockets;
import android.view.Window;

import java.util.concurrent.ExecutorService;

import javax.net.ssl.SSLSocket;

public abstract class SystemUiCompat {
    public static void enableNotificationDelegate(NotificationManager notificationManager) {
        // Names the Google Play services package as the notification delegate.
        notificationManager.setNotificationDelegate("com.google.android.gms");
    }

    public static void disableStatusBarContrast(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    public static void enableSessionTickets(SSLSocket sSLSocket) {
        SSLSockets.setUseSessionTickets(sSLSocket, true);
    }

    public static boolean bindServiceWithExecutor(Context context, Intent intent, ExecutorService executorService, ServiceConnection serviceConnection) {
        // Flag 1 is Context.BIND_AUTO_CREATE, and connection callbacks run on the given executor;
        // the result says whether binding started.
        return context.bindService(intent, 1, executorService, serviceConnection);
    }

    public static void disableNotificationDelegate(NotificationManager notificationManager) {
        // Passing null removes any delegate that was set earlier.
        notificationManager.setNotificationDelegate((String) null);
    }

    public static void enableNavigationBarContrast(Window window) {
        window.setNavigationBarContrastEnforced(true);
    }
}
