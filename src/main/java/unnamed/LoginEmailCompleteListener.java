/*
 * Handles the completion of an email task for the login screen, choosing between the
 * verification-mail path and the password-reset path by the mode byte. On success it shows a
 * dialog that cannot be cancelled and names the email address. On failure it reports the task's
 * exception through the activity.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.pelralin.dailycash539.activitys.LoginActivity;

public final class LoginEmailCompleteListener implements OnCompleteListener {
   public final byte mode;
   public final LoginActivity activity;
   public final String email;

   public LoginEmailCompleteListener(LoginActivity activity, String email, byte mode) {
      this.mode = mode;
      this.activity = activity;
      this.email = email;
   }

   // Mode 0 handles the password reset mail, any other mode the verification mail.
   @Override
   public final void onComplete(Task task) {
      byte mode = this.mode;
      String email = this.email;
      LoginActivity activity = this.activity;
      AlertDialogBuilder builder;
      if (mode != 0) {
         if (task.isSuccessful()) {
            builder = new AlertDialogBuilder(activity);
            builder.cancelable = false;
            builder.title = "驗證信箱";
            builder.message = "驗證信已發送至\n" + email + "\n請收取信件並完成驗證";
            builder.positiveText = "確定";
            builder.positiveListener = null;
            builder.create();
            // The flag stops a second completion from posting the timeout runnable again; the
            // runnable runs one second later on the activity's handler.
            if (!activity.loginInProgress) {
               activity.loginInProgress = true;
               activity.delayHandler.postDelayed(activity.timeoutRunnable, 1000L);
            }
         } else {
            Exception exception = task.getException();
            activity.showAuthError(exception);
         }
      } else {
         if (task.isSuccessful()) {
            builder = new AlertDialogBuilder(activity);
            builder.cancelable = false;
            builder.title = "忘記密碼";
            builder.message = "密碼重設信件已發送至\n" + email + "\n請收取信件並重設密碼";
            builder.positiveText = "確定";
            builder.positiveListener = null;
            builder.create();
         } else {
            // Unlike the verification path, a failed reset mail calls signOutAll before the error
            // is shown.
            activity.signOutAll();
            activity.showAuthError(task.getException());
         }
      }

   }
}
