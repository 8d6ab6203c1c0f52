/*
 * Dialog-side observer that keeps a purchase list in step with data events: onEvent refreshes one
 * adapter row when a listed item changes, or every row when an AppConfig event arrives. The public
 * fields hold the dialog's views, adapter, listener and state for other code to fill in, and
 * dismissal does nothing.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

import java.util.ArrayList;

import android.content.DialogInterface;

public final class PurchaseDialogHandler implements DialogInterface.OnDismissListener, DataObserver {
    public ArrayList chatListItems;
    public RecyclerAdapter chatRoomListAdapter;
    public ImageViewAutoFit iconImageView;
    public TextViewAutoFit titleTextView;
    public TextViewAutoFit priceTextView;
    public CheckBox checkBox;
    public LinearLayout container;
    public LinearLayout footer;
    public RecyclerView chatRoomListView;
    public Dialog2 dialog;
    public Dialog2 confirmationDialog;
    public PurchaseListener listener;
    public long timestamp;
    public boolean checked;
    public gk0 context;
    public ViewInsetsHelper userData;
    public v00 chatRoomList;
    public short flags;

    @Override // unnamed.DataObserver
    public final void onEvent(Object obj) {
        // Exact class match, so subclasses of ChatRoomListItem are ignored; indexOf uses equals,
        // and an item not in the list gives -1 and is skipped.
        if (obj.getClass().equals(ChatRoomListItem.class) && this.chatListItems.indexOf(obj) > -1) {
            this.chatRoomListAdapter.refreshItem(this.chatListItems.indexOf(obj));
        }
        // The adapter is null-checked here, so an AppConfig event before the adapter exists is
        // simply dropped.
        if (obj.getClass().equals(AppConfig.class)) {
            RecyclerAdapter recyclerAdapter = this.chatRoomListAdapter;
            if (recyclerAdapter != null) {
                recyclerAdapter.refreshAll();
            }
        }
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
    }
}
