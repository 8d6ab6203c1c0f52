/*
 * Collects dialog settings: title, icon URL, message, three button labels with listeners, size,
 * cancel flags and alignment. create hands the whole builder to Dialog2, shows the dialog and
 * returns it. All fields must therefore be set before create is called.
 */
package unnamed;

import android.content.Context;

public final class DialogBuilder {
    public EventListener2 positiveButton;
    public EventListener2 negativeButton;
    public EventListener2 neutralButton;

    public CharSequence title;
    public String iconUrl;
    public CharSequence message;

    public CharSequence positiveButtonText;
    public CharSequence negativeButtonText;
    public CharSequence neutralButtonText;
    public final Context context;

    public float width = -1.0f;
    public float height = -2.0f;
    public boolean cancelable = false;
    public boolean canceledOnTouchOutside = true;
    public byte alignment;
    public DialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * The dialog is already shown when the caller receives it.
     */
    public final Dialog2 create() {
        Dialog2 dialog = new Dialog2(this);
        dialog.show();
        return dialog;
    }
}
