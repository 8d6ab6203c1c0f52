/*
 * Handles a click on one option row of a multi-select dialog. Mode 0 only closes the dialog, while
 * any other mode closes it and stores the tapped option as the dialog's selection. Both branches
 * ignore rapid repeat clicks and rows whose holder position is -1.
 */
package unnamed;

import android.view.View;

public final class DialogItemClickListener implements View.OnClickListener {
    public final byte mode;
    public final OptionRow host;
    public final OptionViewHolder selection;

    public DialogItemClickListener(OptionRow optionRow, OptionViewHolder viewHolder, byte b) {
        this.mode = b;
        this.host = optionRow;
        this.selection = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.mode;
        HolderBase baseHolder = this.selection;
        OptionRow optionRow = this.host;
        switch (b) {
            case 0:
                if (!Preconditions3.isFastClick() && baseHolder.getPosition() != -1) {
                    MultiSelectDialog dialog = optionRow.dialog;
                    dialog.dismiss();
                    return;
                }
                return;
            default:
                MultiSelectDialog multiSelectDialog = optionRow.dialog;
                // A holder position of -1 means it is not bound to a row, so this guard keeps -1
                // from being used as an index into options below.
                if (!Preconditions3.isFastClick() && baseHolder.getPosition() != -1) {
                    multiSelectDialog.dismiss();
                    // The option is picked by adapter position: tapping the row at position 2
                    // stores options[2].
                    multiSelectDialog.selection.setValue(multiSelectDialog.options[baseHolder.getPosition()]);
                    return;
                }
                return;
        }
    }
}
