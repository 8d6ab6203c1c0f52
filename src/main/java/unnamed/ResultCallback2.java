/*
 * Turns the completion status of an operation into feedback on one of many screens, or into the
 * outcome of a TaskCompletionSource. The kind byte fixed at construction picks a switch branch,
 * which casts target to the holder type that branch expects. Branches show toasts or dialogs,
 * dismiss dialogs, and may post a delayed follow-up task on the main thread. Every branch that
 * tests status treats null as success and non-null as failure.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.pelralin.dailycash539.activitys.GetCoinActivity;
import com.pelralin.dailycash539.activitys.InAppBillingActivity;
import com.pelralin.dailycash539.fitClass.IconUtils;

public final class ResultCallback2 implements CompletionCallback {
   /**
    * Must match the runtime type of target, because each branch casts target without checking.
    */
   public final byte kind;
   public final Object target;

   public ResultCallback2(Object target, byte kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onResult(DbError status) {
      switch (this.kind) {
         case 0:
            // Kinds 0 to 4 pass a different action label to the same shared result toast.
            AppUtils.showResultToast(((CodeBlacklistHolder) this.target).context, status, "解除碼報區黑名單");
            break;
         case 1:
            AppUtils.showResultToast(((ForumBlacklistHolder) this.target).context, status, "解除討論區黑名單");
            break;
         case 2:
            AppUtils.showResultToast(((PostModerationHolder) this.target).context, status, "刪除");
            break;
         case 3:
            AppUtils.showResultToast(((PostModerationHolder) this.target).context, status, "違規標記");
            break;
         case 4:
            AppUtils.showResultToast(((PostModerationHolder) this.target).context, status, "取消標記");
            break;
         case 5:
            if (status == null) {
               // The target here is a ViewInsetsHelper, whose owner supplies the context; a
               // failure shows nothing.
               Toaster.make(((PostModerationHolder) ((ViewInsetsHelper)this.target).owner).context, "註解已清除").show();
            }
            break;
         case 6:
            AppUtils.showResultToast(((PostModerationHolder) this.target).context, status, "刪除");
            break;
         case 7:
            AppUtils.showResultToast(((PostModerationHolder) this.target).context, status, "鎖定回文");
            break;
         case 8:
            AppUtils.showResultToast(((PostModerationHolder) this.target).context, status, "取消鎖定");
            break;
         case 9:
            AppUtils.showResultToast(((PostModerationHolder) this.target).context, status, "刪除");
            break;
         case 10:
            PurchaseDialogHandler handler = (PurchaseDialogHandler)this.target;
            if (status == null) {
               Toaster.make(handler.host, "已送出").show();
               // Clears the listener's text only after a successful send, so a failure leaves the
               // input in place.
               handler.listener.setText("");
            }
            break;
         case 11:
            ActionMenu menu = (ActionMenu)this.target;
            if (status != null) {
               // The failure message takes the action name at selectedIndex, so that index must be
               // valid for actionNames.
               Toaster.make(menu.context, menu.actionNames[menu.selectedIndex] + "失敗").show();
            }

            // The follow-up task is posted after 2000 ms on every outcome, not only on success.
            new Handler(Looper.getMainLooper()).postDelayed(new BackgroundTask(menu, (byte)10), 2000L);
            break;
         case 12:
            Context reportContext = (Context)((ProblemReporter)this.target).context;
            if (status == null) {
               // Both outcomes stay on screen for the same 1500 ms.
               Toaster.make(reportContext, "回報問題已送出").showFor(1500L);
            } else {
               Toaster.make(reportContext, "回報問題失敗").showFor(1500L);
            }
            break;
         case 13:
            if (status == null) {
               GetCoinActivity activity = (GetCoinActivity)this.target;
               // The notice is built on every success but shown only to VIP users, for 1800 ms.
               SpannableStringBuilder vipNotice = IconUtils.transFormat(activity, "[star]VIP用戶直接略過廣告");
               if (UserProfile.instance.isVip()) {
                  Toaster.make(activity, vipNotice).showFor(1800L);
               }
            }
            break;
         case 14:
            ForecastDialogController controller = (ForecastDialogController)this.target;
            gk0 unlockActivity = controller.context;
            if (status == null) {
               Toaster.make(unlockActivity, "解鎖成功").show();
            } else if (UserProfile.instance.coin < controller.requiredCoins) {
               SpannableStringBuilder shortageMessage = IconUtils.transFormat(unlockActivity, "您的藍鑽不足");
               Dialog2 purchaseDialog = DialogFactory.createDialog(
                  unlockActivity,
                  IconUtils.transFormat(unlockActivity, "[coin] 藍鑽"),
                  shortageMessage,
                  IconUtils.transFormat(unlockActivity, "[coin]購買藍鑽")
               );
               // The confirm button hands control to CowItemObserver kind 13 with this controller.
               purchaseDialog.setButtonListener(purchaseDialog.confirmButton, new CowItemObserver(controller, (byte)13));
               purchaseDialog.show();
            } else {
               Toaster.make(unlockActivity, "請稍候再試").show();
            }

            // The counter is dismissed on every outcome, and only if it exists.
            CoinCounter unlockCounter = controller.coinCounter;
            if (unlockCounter != null) {
               unlockCounter.dismiss();
            }
            break;
         case 15:
            ((InAppBillingActivity)((TaggedHolder)this.target).secondary).dismissProgressDialog();
            ((InAppBillingActivity)((TaggedHolder)this.target).secondary).finish();
            break;
         case 16:
            InvestHolder investHolder = (InvestHolder)this.target;
            if (status != null) {
               Toaster.make(investHolder.context, "投資失敗").show();
            }

            // The dialog closes whatever the status; only a failure adds a toast.
            investHolder.dialog.dismiss();
            break;
         case 17:
            MissionManager mission = (MissionManager)this.target;
            // missionId is dereferenced first, so it must be non-null; the VIP notice appears only
            // after a successful "watchAds" mission.
            if (status == null && mission.missionId.equals("watchAds")) {
               Context missionContext = mission.context;
               SpannableStringBuilder missionNotice = IconUtils.transFormat(missionContext, "[star]VIP用戶直接略過廣告");
               if (UserProfile.instance.isVip()) {
                  Toaster.make(missionContext, missionNotice).showFor(1800L);
               }
            }

            // The follow-up runs 3500 ms later on every outcome.
            new Handler(Looper.getMainLooper()).postDelayed(new BackgroundTask(mission, (byte)20), 3500L);
            break;
         case 18:
            PastureState pasture = (PastureState)this.target;
            if (status != null) {
               Toaster.make(pasture.context, "養牌失敗").show();
            }

            // The follow-up is delayed 2500 ms and posted whatever the status.
            new Handler(Looper.getMainLooper()).postDelayed(new BackgroundTask(pasture, (byte)23), 2500L);
            break;
         case 19:
            ReportOptionsLayout layout = (ReportOptionsLayout)this.target;
            DialogBuilder builder = new DialogBuilder(layout.context);
            // The success dialog takes the layout's size.
            builder.width = layout.width;
            builder.height = layout.height;
            builder.title = IconUtils.transFormat(layout.context, "[report] 檢舉");
            builder.message = "檢舉成功\n謝謝您的回報\n我們會儘速處理";
            builder.positiveButtonText = "確定";
            builder.positiveButton = null;
            // The success dialog is built only when status is null; both dialogs are closed on
            // every outcome.
            if (status == null) {
               builder.create();
            } else {
               Toaster.make(layout.context, "檢舉失敗").show();
            }
            layout.callback.dismiss();
            layout.dialog.dismiss();
            break;
         case 20:
            LockActionHolder unlockHolder = (LockActionHolder)this.target;
            if (status != null) {
               Toaster.make(unlockHolder.context, "解鎖失敗").show();
            }

            unlockHolder.dialog.dismiss();
            break;
         case 21:
            ForecastSubmitter submitter = (ForecastSubmitter)this.target;
            if (status == null) {
               Toaster.make(submitter.activity, "預測成功").showFor(2000L);
            } else {
               Toaster.make(submitter.activity, "預測失敗").showFor(2000L);
            }

            // After either toast, MultiTaskRunnable kind 0 runs 1500 ms later on the main thread.
            new Handler(Looper.getMainLooper()).postDelayed(new MultiTaskRunnable(submitter, (byte)0), 1500L);
            break;
         case 22:
            LockActionHolder removeHolder = (LockActionHolder)this.target;
            if (status == null) {
               Toaster.make(removeHolder.context, "解除成功").show();
            } else {
               Toaster.make(removeHolder.context, "解除失敗").show();
            }

            // Both outcomes toast, then close the dialog.
            removeHolder.dialog.dismiss();
            break;
         case 23:
            PredictionDialog prediction = (PredictionDialog)this.target;
            if (status != null) {
               Toaster.make(prediction.context, "預測號碼失敗").show();
            }

            // Only a failure toasts; the counter model is dismissed if present.
            CoinCounter predictionCounter = prediction.model;
            if (predictionCounter != null) {
               predictionCounter.dismiss();
            }
            break;
         default:
            // Any kind outside 0 to 23 ends here; target must then be a TaskCompletionSource.
            TaskCompletionSource source = (TaskCompletionSource)this.target;
            if (status != null) {
               // A failure completes the task with a DbException carrying the status message; a
               // success completes it with a null result.
               source.setException(new DbException("Firebase Database error: " + status.message));
            } else {
               source.setResult(null);
            }
      }
   }
}
