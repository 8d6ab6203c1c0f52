/*
 * Holds one purchase record read from a data snapshot and relays changes to observers. parseJson
 * fills the fields from named children, defaulting missing values to empty strings or zero, and
 * derives a display date and a package and sequence pair from the payload. notifyListeners pushes
 * this object to each registered DataObserver and, when the list is empty, unsubscribe detaches
 * both stored listeners from their subscriptions.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

public final class PurchaseInfo {
    public String accountId, purchaseDate, uid, payload, orderId, productId, packageName;
    public long purchaseTime, sequence, version, expiryTime;
    public ArrayList listeners;
    public ActionDispatcher firstListener;
    public TaskHandler2 secondListener;
    public v00 firstSubscription, secondSubscription;

    public final void parseJson(TaggedPayload newData) {
        SimpleDateFormat simpleDateFormat;
        v00 dataSnapshot = (v00) ((TaggedPayload) newData).secondary;
        this.accountId = dataSnapshot.B();
        this.uid = newData.getChild("uid").getValue() == null ? "" : (String) newData.getChild("uid").getValueAs(String.class);
        this.payload = newData.getChild("").getValue() == null ? "" : (String) newData.getChild("").getValueAs(String.class);
        this.orderId = newData.getChild("orderId").getValue() == null ? "" : (String) newData.getChild("orderId").getValueAs(String.class);
        this.purchaseTime = newData.getChild("purchaseTime").getValue() == null ? 0L : ((Long) newData.getChild("purchaseTime").getValue()).longValue();
        this.version = newData.getChild("version").getValue() == null ? 0L : ((Long) newData.getChild("version").getValue()).longValue();
        // The date is shown in GMT+8 whatever the device zone, so a purchaseTime of 0 formats as
        // 1970-01-01 08:00.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        this.purchaseDate = simpleDateFormat.format(Long.valueOf(this.purchaseTime));
        String str = this.payload;
        if (str != null) {
            try {
                // Strips the app package prefix and splits on dots; a remainder of abc.12 gives
                // packageName abc and sequence 12. Fewer than two parts or a non-numeric second
                // part throws and is swallowed, leaving sequence at its earlier value.
                String[] parts = str.replace("com.pelralin.dailycash539.", "").split("\\.");
                this.packageName = parts[0];
                this.sequence = Long.parseLong(parts[1]);
            } catch (Exception unused) {
            }
        }
    }

    public final void notifyListeners() {
        if (this.listeners != null) {
            for (int i = 0; i < this.listeners.size(); i++) {
                ((DataObserver) this.listeners.get(i)).onEvent(this);
            }
            // Checked after the loop, so an empty listener list leads to unsubscribe, while a null
            // list skips both notifying and unsubscribing.
            if (this.listeners.size() <= 0) {
                unsubscribe();
            }
        }
    }

    public final void unsubscribe() {
        v00 databaseReference = this.firstSubscription;
        // Each listener is passed to its own subscription only when both are set, so a
        // half-registered pair is skipped.
        if (databaseReference != null && this.firstListener != null) {
            databaseReference.t(this.firstListener);
        }
        v00 databaseReference2 = this.secondSubscription;
        if (databaseReference2 != null && this.secondListener != null) {
            databaseReference2.t(this.secondListener);
        }
    }

}
