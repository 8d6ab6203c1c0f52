/*
 * Performs one of two deferred actions on a ListPopup, picked by mode: hiding the drop-down list's
 * selection, or showing the popup again.
 */
package unnamed;

import android.view.View;
import android.widget.ListPopupWindow;

/**
 * A small helper class that holds a runnable for ListPopupWindow and the runnable's mode.
 */
public final class PopupRunnable implements Runnable {
  public final byte mode;
  public final ListPopup owner;

  public PopupRunnable(ListPopup owner, byte mode) {
    this.mode = mode;
    this.owner = owner;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0:
        DropDownList dropDownList = owner.dropDownList;
        if (dropDownList != null) {
          dropDownList.setListSelectionHidden(true);
          dropDownList.requestLayout();
        }
        return;

      default:
        View listView = owner.dropDownList;
        // Shows again only when the attached list holds more items than it displays and its child
        // count does not exceed maxHeight; the input-method mode is set before show so that show
        // applies it.
        if (listView != null && listView.isAttachedToWindow() && owner.dropDownList.getCount() > owner.dropDownList.getChildCount() && owner.dropDownList.getChildCount() <= owner.maxHeight) {
          owner.popup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
          owner.show();
        }
    }
  }
}
