/*
 * Turns one gift entry from a Firebase snapshot into a read-only item holding title, message, gift
 * type, count and deadline; parsing runs once in the constructor.
 */
package com.pelralin.dailycash539.firebaseClass;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;

public class GiftBoxItem {
    private String key = "";
    private String title = "";
    private String message = "";
    private String giftType = "";
    private long giftCount;
    private long deadline;

    public GiftBoxItem(DataSnapshot snapshot) {
        resolveDataSnapshot(snapshot);
    }

    public void resolveDataSnapshot(DataSnapshot snapshot) {
        // Fields are read in order inside one try. A missing text child makes toString throw, and
        // a missing number fails unboxing, so later fields keep their defaults. For example, with
        // no message child, key and title are set, giftType stays "" and the count stays 0.
        try {
            key = snapshot.getKey();
            title = snapshot.child("title").getValue().toString();
            message = snapshot.child("message").getValue().toString();
            giftType = snapshot.child("giftType").getValue().toString();
            giftCount = snapshot.child("giftCount").getValue(Long.class);
            deadline = snapshot.child("deadline").getValue(Long.class);
        } catch (Exception e) {
            Log.d("error", "GiftBoxItem.resolveDataSnapshot : " + e.getMessage());
        }
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getGiftType() {
        return giftType;
    }

    public long getGiftCount() {
        return giftCount;
    }

    public long getDeadline() {
        return deadline;
    }
}
