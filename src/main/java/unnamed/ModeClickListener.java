/*
 * One click listener class serves several controls of a PurchaseDialogHandler, and the mode byte
 * picks the behavior. Mode 0 toggles the owner's checked flag and checkbox together. Mode 1 passes
 * two throttles and then either starts phone binding or shows a confirmation dialog with a text
 * input, built once and cached on the owner. Every other mode dismisses the owner's dialog.
 */
package unnamed;

import android.view.View;

import com.pelralin.dailycash539.R;

public final class ModeClickListener implements View.OnClickListener {
    public final byte mode;
    public final PurchaseDialogHandler owner;

    public ModeClickListener(final PurchaseDialogHandler owner, final byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        switch (mode) {
            // Any mode other than 0 or 1 only dismisses owner.dialog.
            default: {
                owner.dialog.dismiss();
                break;
            }
            case 0: {
                final PurchaseDialogHandler handler = owner;
                // Rapid repeat clicks are ignored. Otherwise the flag and the checkbox are flipped
                // together so they stay in step.
                if (!ClickGuard.isTooFrequent()) {
                    if (handler.checked) {
                        handler.checked = false;
                        handler.checkBox.setChecked(false);
                        break;
                    }
                    handler.checked = true;
                    handler.checkBox.setChecked(true);
                    break;
                }
                break;
            }
            case 1:
                final BaseActivity activity = owner.host;
                if (ClickGuard.isTooFrequent()) {
                    return;
                }
                // Ignores clicks until owner.flags milliseconds have passed since owner.timestamp.
                // For example, a timestamp of 1000 and flags of 3000 block clicks before 4000.
                if (System.currentTimeMillis() - owner.timestamp < owner.flags) {
                    return;
                }
                // When the remote settings require a phone number and the profile has none, phone
                // binding starts instead of the dialog. Any exception from it is swallowed, so the
                // click then does nothing.
                if (RemoteConfig.INSTANCE.getSettings().phoneRequired && !UserProfile.instance.hasPhoneNumber()) {
                    try {
                        PhoneBinding.start(activity);
                    } catch (Exception e) {
                    }
                } else {
                    // The dialog and its input are built on the first click only. Later clicks
                    // reuse the cached owner.confirmDialog and owner.listener.
                    if (owner.confirmDialog == null) {
                        final DialogBuilder builder = new DialogBuilder(activity);
                        builder.canceledOnTouchOutside = false;
                        builder.width = -2.0f;
                        builder.height = -2.0f;
                        builder.negativeButtonText = "";
                        builder.negativeButton = null;
                        // The positive button runs a TaskDispatcher in mode 4 against the owner.
                        final TaskDispatcher dispatcher = new TaskDispatcher(owner, (byte) 4);
                        builder.positiveButtonText = "";
                        builder.positiveButton = dispatcher;
                        owner.confirmDialog = new Dialog2(builder);
                        owner.listener = Dialog2.createInput(activity);
                        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching the pixel value from
                        // getDimension.
                        owner.listener.setTextSize(0, activity.getResources().getDimension(R.dimen.large));
                        owner.listener.setHint("");
                        owner.listener.setLines(4);
                        owner.confirmDialog.addContent(owner.listener);
                        owner.confirmDialog.addContent(new IconSelectPanel(activity, new TypedCallbackHandler(owner, (byte) 3)).rootView);
                    }
                    owner.confirmDialog.show();
                    // Focus is requested after show so the input gets the focus once the dialog is
                    // up.
                    owner.listener.requestFocus();
                }
                break;
        }
    }
}
