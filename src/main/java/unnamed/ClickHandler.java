/*
 * Dispatches a view click on the action byte, casting the stored target to the type that branch
 * needs and then running a callback, posting a message, launching ShowImageActivity, dismissing a
 * dialog, applying a picker value or finishing an activity. The Callback and ActivationTarget
 * constructors fix codes 11 and 12 and reject null at once. The general constructor accepts any
 * pairing, so a mismatch only fails with ClassCastException on click.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.widget.Toolbar;

import com.pelralin.dailycash539.activitys.MainActivity;
import com.pelralin.dailycash539.activitys.ShowImageActivity;

import java.util.Objects;

public final class ClickHandler implements View.OnClickListener {
    public final byte action;

    public final Object target;

    /**
     * No check ties target to action here, and a null target is accepted; a mismatch surfaces as
     * ClassCastException or NullPointerException in onClick.
     */
    public ClickHandler(Object target, byte action) {
        this.action = action;
        this.target = target;
    }

    public ClickHandler(Callback target) {
        this.action = 11;
        // Failing here, at creation, keeps a null callback from surfacing only later when the view
        // is clicked.
        Objects.requireNonNull(target);
        this.target = target;
    }

    public ClickHandler(ActivationTarget target) {
        this.action = 12;
        Objects.requireNonNull(target);
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ((ClickAction)this.target).perform();
                break;
            case 1:
                MessageSender sender = (MessageSender)this.target;
                // What code 1 with the sender's payload is queued on the sender's handler, so it
                // is handled later on that handler's thread rather than inside this click.
                sender.handler.obtainMessage((int)1, sender.payload)
                        .sendToTarget();
                break;
            case 2:
                Context context = ((ImageLoadListener)this.target).context;
                String path = ((ImageLoadListener)this.target).item.reference.getPath();
                Intent intent = new Intent((Context)context, ShowImageActivity.class);
                intent.putExtra("FIREBASE_STORAGE_PATH_TAG", path);
                context.startActivity(intent);
                break;
            case 3:
                // When isFastClick returns true the branch does nothing, so a quick repeat tap
                // leaves the dialog open.
                if (!Preconditions3.isFastClick()) {
                    ((Dialog2)this.target).dismiss();
                    break;
                }
                break;
            case 4:
                if (!Preconditions3.isFastClick()) {
                    ((MainActivity)this.target).overlayManager.show();
                    break;
                }
                break;
            case 5:
                // The shared store is reset first, so refresh runs against the store as reset.
                LotteryDataStore.instance.reset();
                ((RefreshPanel)this.target).refresh();
                break;
            case 6:
                PickerDialog pickerDialog = ((DialogAdapter)this.target).dialog;
                if (!Preconditions3.isFastClick()) {
                    pickerDialog.listener.onSelected("");
                    pickerDialog.dismiss();
                    break;
                }
                break;
            case 7:
                // Uses an explicit 200L window instead of isFastClick; a user for whom isVip is
                // false gets VipPrompt and the picker value is not applied.
                if (!Preconditions3.isFastClickWithin(200L)) {
                    if (!UserProfile.instance.isVip()) {
                        VipPrompt.show(((HostFragment)((NumberPickerController)this.target).fragment).requireHostActivity());
                        break;
                    } else {
                        ((NumberPickerController)this.target).applyValue(((NumberPicker)((NumberPickerController)this.target).picker).getValue());
                        break;
                    }
                }
                break;
            case 8:
                // A position of -1 skips the dialog, as does a fast click.
                if (!Preconditions3.isFastClick() && ((ItemViewHolder)this.target).getPosition() != -1) {
                    new PredictionDialog(((ItemViewHolder) target).owner);
                    break;
                }
                break;
            case 9:
                Dialog2 dialog = ((CategoryPanel)this.target).dialog;
                if (dialog != null) {
                    dialog.dismiss();
                    break;
                }
                break;
            case 10:
                gf2 presenter = ((Toolbar)this.target).h0;
                // Each step of the chain may be null; a null at either step skips the collapse.
                wa1 item = presenter == null ? null : presenter.b;
                if (item != null) {
                    item.collapseActionView();
                    break;
                }
                break;
            case 11:
                ((Callback) this.target).handle();
                break;
            case 12:
                ((ActivationTarget)this.target).setActive(true);
                break;
            case 13:
                ExitController controller = (ExitController)this.target;
                controller.state = 2;
                controller.activity.finish();
                break;
            // Any code outside 0 to 13 lands here, whichever constructor set it, and requires a
            // ClickRecorder target.
            default:
                ((ClickRecorder)this.target).record.clicked = true;
        }
    }
}
