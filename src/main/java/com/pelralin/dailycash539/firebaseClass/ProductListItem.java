/*
 * Parses a product record from a snapshot into key, purchase id, type, content, price and count,
 * using "" or 0 for any child that does not exist. The values are read once, at construction, and
 * exposed only through getters.
 */
package com.pelralin.dailycash539.firebaseClass;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;

public class ProductListItem {

    public final static String coin = "coin";
    public final static String vip = "vip";

    private String key = "";
    private String purchaseId = "";
    private String type = "";
    private long price;
    private long count;
    private String content = "";

    public ProductListItem(DataSnapshot snapshot) {
        parseDataSnapshot(snapshot);
    }

    /**
     * A single try block covers every read. If one read throws, the fields after it keep their
     * earlier values and the error is only logged.
     */
    public void parseDataSnapshot(DataSnapshot snapshot) {
        try {
            key = snapshot.getKey();
            // The string children are read with toString, so a number stored in one of them still
            // comes back as text.
            purchaseId = snapshot.child("purchaseId").exists() ?
                    snapshot.child("purchaseId").getValue().toString() :
                    "";
            type = snapshot.child("type").exists() ?
                    snapshot.child("type").getValue().toString() :
                    "";
            content = snapshot.child("content").exists() ?
                    snapshot.child("content").getValue().toString() :
                    "";
            // getValue(Long.class) returns a Long, which is unboxed into the primitive field.
            price = snapshot.child("price").exists() ?
                    snapshot.child("price").getValue(Long.class) :
                    0;

            count = snapshot.child("count").exists() ?
                    snapshot.child("count").getValue(Long.class) :
                    0;
        } catch (Exception e) {
            Log.d("error", "ProductListItem.resolveDataSnapshot : " + e.getMessage());
        }
    }

    public String getKey() { return key; }
    public String getPurchaseId() {
        return purchaseId;
    }
    public String getType() {
        return type;
    }
    public long getPrice() {
        return price;
    }
    public long getCount() {
        return count;
    }
    public String getContent() {
        return content;
    }
}
