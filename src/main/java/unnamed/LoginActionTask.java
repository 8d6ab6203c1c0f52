/*
 * A runnable that the login screen posts to run one of several steps, chosen by the action byte.
 * Action 0 forwards work onto the UI thread. Action 1 polls the remote configuration and then
 * either shows an update dialog or continues startup. Any other value polls whether the signed-in
 * user is verified, once a second. The polling steps reschedule themselves through the activity's
 * handlers and stop through cancelCallbacks or removeCallbacks.
 */
package unnamed;

import android.os.Handler;
import android.text.SpannableStringBuilder;

import com.pelralin.dailycash539.activitys.LoginActivity;
import com.pelralin.dailycash539.fitClass.IconUtils;

public final class LoginActionTask implements Runnable {
    public final byte action;
    public final LoginActivity activity;

    public LoginActionTask(LoginActivity loginActivity, byte b) {
        this.action = b;
        this.activity = loginActivity;
    }

    @Override
    public final void run() {
        byte b = this.action;
        LoginActivity loginActivity = this.activity;
        switch (b) {
            case 0:
                // BackgroundTask mode 16 carries this task's work, and runOnUiThread makes it run
                // on the main thread.
                loginActivity.runOnUiThread(new BackgroundTask(this, (byte) 16));
                return;
            case 1:
                // Once the activity is no longer available, polling stops and nothing else runs.
                if (!ActivityChecks.isAvailable(loginActivity)) {
                    int i = LoginActivity.INITIAL_VALUE;
                    loginActivity.cancelCallbacks();
                    return;
                } else if (System.currentTimeMillis() - loginActivity.startTime >= 30000L) {
                    loginActivity.cancelCallbacks();
                    loginActivity.restartActivity();
                    return;
                } else if (RemoteConfig.shared.settings().latestVersion < 0) {
                    loginActivity.mainHandler.postDelayed(loginActivity.dismissRunnable, 500);
                    return;
                } else {
                    // Callbacks are cancelled once, before anything else, and the dialog or
                    // startup runs only if the activity is still active and showing.
                    loginActivity.cancelCallbacks();
                    if (ActivityChecks.isActive(loginActivity) && ActivityChecks.isShowing(loginActivity)) {
                        // When pendingTimestamp is below latestVersion, an update dialog is built.
                        // Its positive button runs ActionDispatcher2 action 12 and its negative
                        // button runs LoginDialogAction 1. Otherwise startup continues through
                        // initializeAndCheck.
                        if (loginActivity.pendingTimestamp < RemoteConfig.shared.settings().latestVersion) {
                            String str = RemoteConfig.shared.settings().updateMessage;
                            DialogBuilder dialogBuilder = new DialogBuilder(loginActivity);
                            // Touches outside the dialog do not close it, so the user has to press
                            // one of its buttons.
                            dialogBuilder.canceledOnTouchOutside = false;
                            dialogBuilder.title = IconUtils.transFormat(loginActivity, "");
                            dialogBuilder.message = str;
                            SpannableStringBuilder transFormat = IconUtils.transFormat(loginActivity, "[google_play]更新");
                            ActionDispatcher2 dispatcher2 = new ActionDispatcher2(loginActivity, (byte) 12);
                            dialogBuilder.positiveButtonText = transFormat;
                            dialogBuilder.positiveButton = dispatcher2;
                            LoginDialogAction dialogAction = new LoginDialogAction(loginActivity, (byte) 1);
                            dialogBuilder.negativeButtonText = "";
                            dialogBuilder.negativeButton = dialogAction;
                            dialogBuilder.create();
                            return;
                        }
                        loginActivity.initializeAndCheck();
                        return;
                    }
                    return;
                }
            default:
                LoginActionTask task = loginActivity.userCheckTask;
                Handler handler = loginActivity.delayHandler;
                int i2 = LoginActivity.INITIAL_VALUE;
                AuthUser firebaseUser = loginActivity.auth.currentUser();
                if (firebaseUser != null) {
                    // A verified user stops this polling task and is routed onward.
                    if (firebaseUser.profile.verified) {
                        handler.removeCallbacks(task);
                        loginActivity.routeUser();
                        return;
                    } else {
                        // For an unverified user the profile is reloaded, and
                        // LoginCompleteListener mode 2 handles the result. Control still falls
                        // through, so polling continues.
                        firebaseUser.reload().addOnCompleteListener(new LoginCompleteListener(loginActivity, (byte) 2));
                    }
                }
                loginActivity.loginInProgress = false;
                loginActivity.loginInProgress = true;
                // Reschedules this check after 1000 ms. This also happens when no user is signed
                // in.
                handler.postDelayed(task, 1000);
                return;
        }
    }
}
