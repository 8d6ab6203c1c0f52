/*
 * Dispatches a success result by kind. Kind 0 passes the target and result to
 * AndroidAppSetIdDataSource.a, kinds 1 to 4 hand the result to the target as a Callback, and any
 * other kind completes the target TaskCompletionSource. The target must have the type its kind
 * expects, or the cast throws ClassCastException.
 */
package unnamed;

import androidx.credentials.playservices.HiddenActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.unity3d.ads.core.data.datasource.AndroidAppSetIdDataSource;

public final class SuccessDispatcher implements OnSuccessListener {

  public final byte kind;
  public final Object target;

  public SuccessDispatcher(Object obj, byte kind) {
    this.kind = kind;
    this.target = obj;
  }

  @Override
  public final void onSuccess(Object o) {
    byte kind = this.kind;
    Object target = this.target;

    switch (kind) {
      case 0:
        AndroidAppSetIdDataSource.a((ResultConsumer) target, o);
        return;
      case 1: {
        Callback callback = (Callback) target;
        int marker = HiddenActivity.c;
        callback.invoke(o);
        return;
      }
      case 2: {
        Callback callback = (Callback) target;
        int marker = HiddenActivity.c;
        callback.invoke(o);
        return;
      }
      case 3: {
        Callback callback = (Callback) target;
        int marker = HiddenActivity.c;
        callback.invoke(o);
        return;
      }
      case 4: {
        Callback callback = (Callback) target;
        int marker = HiddenActivity.c;
        callback.invoke(o);
        return;
      }
      // setResult on a source that has already completed throws IllegalStateException.
      default:
        ((TaskCompletionSource) target).setResult(o);
        return;
    }
  }
}
