/*
 * Task completion callback whose job depends on kind. Kind 0 finishes a phone-verification step in
 * PhoneAuthFragment: it completes verification if the signed-in user already has a phone number,
 * otherwise it shows a cached phone-entry dialog, and in both cases it dismisses the progress
 * dialog. Kind 1 releases a CountDownLatch whatever the outcome. Kind 2 and any other kind copy
 * the task's outcome into a future.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.widget.LinearLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.IconUtils;

import java.util.concurrent.CountDownLatch;

public final class TaskCompleteHandler implements OnCompleteListener {
    public final byte kind;
    public final Object target;

    public TaskCompleteHandler(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onComplete(Task task) {
        byte kind = this.kind;
        Object target = this.target;
        switch (kind) {
        case 0:
            PhoneAuthFragment phoneFragment = (PhoneAuthFragment) target;
            Context context = phoneFragment.context;
            // The fragment's auth is used if set, otherwise the FirebaseAuth singleton, which is
            // not stored yet. If c() returns null, there is no phone.
            FirebaseAuth currentAuth = phoneFragment.auth != null ? phoneFragment.auth : FirebaseAuth.getInstance();
            String userPhone = currentAuth.c() != null ? currentAuth.c().b.f : null;
            // An empty string or the literal text "null" counts as a missing phone number.
            if (userPhone != null && !userPhone.equals("") && !userPhone.equals("null")) {
                Toaster.make(context, "\u5df2\u5b8c\u6210\u96fb\u8a71\u8a8d\u8b49").show();
                FirebaseAuth auth = phoneFragment.auth;
                // Stores the singleton on the fragment, so the following read through the field
                // sees a non-null auth.
                if (auth == null) {
                    auth = FirebaseAuth.getInstance();
                    phoneFragment.auth = auth;
                }

                if (auth.c() != null) {
                    phoneFragment.phoneNumber = phoneFragment.auth.c().b.f;
                    phoneFragment.finishVerification();
                }
            } else {
                // The dialog is built once and kept on the fragment, so later completions only
                // show it again.
                if (phoneFragment.phoneDialog == null) {
                    phoneFragment.countryCodes = context.getResources().getStringArray(R.array.countryCode);
                    // The first entry of the countryCode array becomes the default prefix.
                    phoneFragment.countryCode = phoneFragment.countryCodes[0];
                    SpannableStringBuilder spannable = IconUtils.transFormat(context, "[phone] \u96fb\u8a71\u9a57\u8b49");
                    DialogBuilder builder = new DialogBuilder(context);
                    builder.cancelable = false;
                    builder.title = spannable;
                    builder.prefix = phoneFragment.countryCode;
                    builder.hint = "\u8acb\u8f38\u5165\u96fb\u8a71\u865f\u78bc";
                    builder.inputMode = 1;
                    CallbackDispatcher dispatcher = new CallbackDispatcher(phoneFragment, (byte) 17);
                    builder.neutralText = "\u9078\u64c7\u570b\u5bb6";
                    builder.neutralListener = dispatcher;
                    HotNumberListener confirmListener = new HotNumberListener(phoneFragment, (byte) 18);
                    builder.confirmText = "\u78ba\u8a8d";
                    builder.confirmListener = confirmListener;
                    TypedCallbackHandler cancelHandler = new TypedCallbackHandler(phoneFragment, (byte) 14);
                    builder.cancelText = "\u53d6\u6d88";
                    builder.cancelListener = cancelHandler;
                    phoneFragment.phoneDialog = new Dialog2(builder);
                    // Input type 2 is InputType.TYPE_CLASS_NUMBER, which keeps entry numeric, and
                    // the filter below caps it at 13 characters.
                    phoneFragment.phoneDialog.editText.setInputType(2);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) phoneFragment.phoneDialog.editText.getLayoutParams();
                    int w = context.getResources().getDimensionPixelOffset(R.dimen.medium);
                    // Only the bottom margin changes, to the medium dimension; the other margins
                    // keep their layout values.
                    params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, w);
                    phoneFragment.phoneDialog.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                    phoneFragment.phoneDialog.editText.addTextChangedListener(new InputWatcher(phoneFragment, (byte) 1));
                }

                phoneFragment.phoneDialog.show();
                phoneFragment.phoneDialog.editText.requestFocus();
            }

            // Runs on both paths, so progress is dismissed whether verification finished or the
            // dialog opened.
            CoinCounter progress = phoneFragment.progressDialog;
            if (progress != null) {
                progress.dismiss();
            }
            break;
        case 1:
            CountDownLatch latch = (CountDownLatch) target;
            // Counts down on success, failure and cancellation alike; the latch carries no result.
            latch.countDown();
            break;
        case 2:
            ResultFuture future = (TaskResultFuture) target;
            // Cancellation is checked first and maps to cancel(false), and success copies the
            // result.
            if (task.isCanceled()) {
                future.cancel(false);
            } else if (task.isSuccessful()) {
                future.setResult(task.getResult());
            } else {
                Exception ex = task.getException();
                if (ex != null) {
                    future.setException(ex);
                } else {
                    // A failed task with no exception is only logged, and the future is not
                    // completed here.
                    ErrorLog.logUnexpected();
                }
            }
            break;
        default:
            // Same mapping as kind 2, for a ValueFuture through setValue and setError.
            PendingFuture future2 = (ValueFuture) target;
            if (task.isCanceled()) {
                future2.cancel(false);
            } else if (task.isSuccessful()) {
                future2.setValue(task.getResult());
            } else {
                Exception ex = task.getException();
                if (ex != null) {
                    future2.setError(ex);
                } else {
                    ErrorLog.logUnexpected();
                }
            }
        }
    }
}
