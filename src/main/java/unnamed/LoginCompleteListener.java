/*
 * Reacts to a finished login task, with the kind byte choosing the reaction. Kinds 0 and 1 hide
 * progress, then route the user on success or sign out of everything on failure. Any other kind
 * ignores the task result and routes only when the session user is verified, after cancelling the
 * activity's pending timeout callback.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.pelralin.dailycash539.activitys.LoginActivity;

public final class LoginCompleteListener implements OnCompleteListener {

  public final byte kind;

  public final LoginActivity activity;

  public LoginCompleteListener(LoginActivity activity, byte kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public final void onComplete(Task task) {

    byte kind = this.kind;
    LoginActivity activity = this.activity;

    switch (kind) {
      case 0: {
        int initialValue = LoginActivity.INITIAL_VALUE;

        activity.hideProgress();
        if (task.isSuccessful()) {
          activity.routeUser();
        } else {
          activity.signOutAll();
        }
        return;
      }
      case 1: {
        int initialValue = LoginActivity.INITIAL_VALUE;

        activity.hideProgress();
        if (task.isSuccessful()) {
          activity.routeUser();
        } else {
          activity.signOutAll();
        }
        return;
      }
      default:
        if (activity.auth.getSession().user.verified) {
          // Removing it before routing keeps the pending timeout runnable from running later.
          activity.delayHandler.removeCallbacks(activity.timeoutRunnable);
          activity.routeUser();
        }
        return;
    }
  }
}
