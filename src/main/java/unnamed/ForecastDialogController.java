/*
 * Keeps a forecast dialog and an optional cost dialog in step with the prediction and number lists
 * and the user's VIP state. refresh() either tears down the prediction listeners and shows a
 * low-data notice, or shows the normal caption, then refreshes both adapters and the side hints.
 * It also reloads the coin cost from RemoteConfig into the cost dialog's message.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

import java.util.ArrayList;

public final class ForecastDialogController implements DialogInterface.OnDismissListener {
    public HostActivity context;
    public DialogAdapter dialogHolder;
    public Dialog2 dialog;
    public Dialog2 costDialog;
    public ArrayList predictions;
    public ArrayList numberList;
    public NumberItemAdapter itemAdapter;
    public TextViewAutoFit messageView;
    public LinearLayout hintLayout;
    public TextViewAutoFit hintLeftView;
    public TextViewAutoFit hintCenterView;
    public TextViewAutoFit hintRightView;
    public HistoryItemAdapter historyAdapter;
    public DataRef updateSubscription;
    public RecyclerView recyclerView;
    public TypedCallbackHandler expandTimer;
    public long requiredCoins;
    public boolean isLocked;
    public TaskDispatcher timer;
    public DataRef numberSubscription;
    public CoinCounter coinCounter;

    public final void refresh() {
        ArrayList predictions = this.predictions;
        if (this.dialog.isShowing()) {
            // Below 5 predictions, the database listeners are detached before both lists are
            // cleared; clearing first would lose the holders that own them.
            if (predictions.size() < 5) {
                this.unsubscribeAll();
                predictions.clear();
                this.numberList.clear();
                TextView textView = this.messageView;
                if (textView != null) {
                    textView.setText("目前預測的資料太少\n等一下再來看看吧！");
                }
            } else {
                TextView textView2 = this.messageView;
                if (textView2 != null) {
                    textView2.setText("對這些號碼有興趣的用戶");
                }
            }
            // Both adapters are refreshed after the lists may have been cleared, so they redraw
            // the emptied data.
            this.dialogHolder.refresh();
            this.itemAdapter.refresh();
            // The left and right hints are shown only to non-VIP users while isLocked is false;
            // INVISIBLE keeps their space in the row.
            if (!UserProfile.instance.isVip() && !this.isLocked) {
                this.hintLeftView.setVisibility(View.VISIBLE);
                this.hintRightView.setVisibility(View.VISIBLE);
            } else {
                this.hintLeftView.setVisibility(View.INVISIBLE);
                this.hintRightView.setVisibility(View.INVISIBLE);
            }
        }
        // Runs even when the main dialog is hidden, so an open cost dialog always shows the
        // current cost.
        if (this.costDialog != null) {
            // abs turns a negative configured cost into a positive count; for example, -30 becomes
            // 30 coins.
            this.requiredCoins = Math.abs(RemoteConfig.instance.getForecastCost().value);
            this.updateCostLabel();
        }
    }

    /**
     * Each entry in predictions must be a SubscriptionHolder; null query references are skipped.
     * The lists themselves are not cleared here.
     */
    public final void unsubscribeAll() {
        ArrayList predictions = this.predictions;
        for (int i = 0; i < predictions.size(); ++i) {
            SubscriptionHolder holder = (SubscriptionHolder) predictions.get(i);
            DataQuery secondaryRef = holder.secondaryRef;
            if (secondaryRef != null) {
                secondaryRef.removeValueListener(holder.secondaryListener);
            }
            DataQuery primaryRef = holder.primaryRef;
            if (primaryRef != null) {
                primaryRef.removeValueListener(holder.primaryListener);
            }
        }
    }

    public final TextViewAutoFit createHintTextView() {
        Context context = this.context;
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.little);
        TextViewAutoFit textView = new TextViewAutoFit(context);
        // Unit 0 is pixels, so the dimension already resolved in pixels is not scaled a second
        // time.
        textView.setTextSize(0, context.getResources().getDimension(R.dimen.small));
        // Zero width with weight 1 makes sibling views built this way split the row evenly.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
        params.setMargins(padding, 0, padding, 0);
        params.gravity = Gravity.CENTER;
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        // Horizontal padding is half the vertical; for example, little = 8 px gives 4 px at the
        // sides and 8 px at top and bottom.
        int halfPadding = padding / 2;
        textView.setPadding(halfPadding, padding, halfPadding, padding);
        textView.setTextColor(Color.WHITE);
        textView.setShadowLayer(2.0F, 2.0F, 2.0F, Color.BLACK);
        return textView;
    }

    public final void updateCostLabel() {
        Dialog2 costDialog = this.costDialog;
        if (costDialog == null) return;
        // With requiredCoins = 30, the text passed to transFormat is "需支付[coin]藍鑽 30 個".
        costDialog.setMessage(IconUtils.transFormat(this.context, "需支付[coin]藍鑽 " + this.requiredCoins + " 個"));
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
    }
}
