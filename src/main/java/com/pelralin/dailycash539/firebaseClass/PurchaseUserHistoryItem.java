/*
 * Reads one entry of a user's purchase history: key, sku and purchaseTime. From these it derives a
 * date string in GMT+8 and a type and count split out of the sku. Unlike PurchaseRecordItem, it
 * has no listeners or observers.
 */
package com.pelralin.dailycash539.firebaseClass;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class PurchaseUserHistoryItem {

    public final static String coin = "coin";
    public final static String vip = "vip";
    private static String replaceAffix = "com.pelralin.dailycash539.";

    private String key;
    private String date = "";
    private String sku;
    private long purchaseTime;

    private String type = "";
    private long count;

    public PurchaseUserHistoryItem(DataSnapshot dataSnapshot) {
        resolveDataSnapshot(dataSnapshot);
    }

    public void resolveDataSnapshot(DataSnapshot dataSnapshot) {

        // A missing sku makes toString throw, which skips purchaseTime and date. A missing
        // purchaseTime fails when the null Long is unboxed. In either case date stays "" and the
        // error is logged.
        try {
            key = dataSnapshot.getKey();

            sku = dataSnapshot.child("sku").getValue().toString();

            purchaseTime = dataSnapshot.child("purchaseTime").getValue(Long.class);

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            date = formatter.format(purchaseTime);
        } catch (Exception e) {
            Log.d("error", "PurchaseUserHistoryItem.resolveDataSnapshot : " + e.getMessage());
        }

        // Runs outside the try, so it also runs after a failed parse. With sku still null it
        // returns at once, leaving type "" and count 0.
        setItemData();
    }

    private void setItemData() {
        if (sku == null) {
            return;
        }
        try {
            // For example, "com.pelralin.dailycash539.vip.30" gives type "vip" and count 30.
            String[] arr = sku.replace(replaceAffix, "").split("\\.");
            type = arr[0];
            count = Long.parseLong(arr[1]);
        } catch (Exception e) {
        }
    }

    public String getDate() {
        return date;
    }
    public String getType() {
        return type;
    }
    public long getCount() {
        return count;
    }
}
