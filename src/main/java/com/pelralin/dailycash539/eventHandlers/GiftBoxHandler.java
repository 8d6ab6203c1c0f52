package com.pelralin.dailycash539.eventHandlers;

import android.content.Context;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.pelralin.dailycash539.dialogs.ProgressDialog;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.toast.BaseToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers only; instances are never created.
 */
public class GiftBoxHandler {
    private GiftBoxHandler() {}

    /**
     * Asks the server for one gift of the user's gift box. The request is the gift key under
     * event/getGiftEvent/uid with the server time; the server grants the gift and removes it from
     * userProfile/giftBox/uid, where the gift box list sees it go.
     */
    public static void getGift(final Context context, String giftKey) {
        final ProgressDialog progressDialog = new ProgressDialog.Builder(context)
                .setCancelable(false)
                .show();
        DatabaseReference eventRef = FirebaseDatabase.getInstance()
                .getReference("event/getGiftEvent/" + UserProfile.get().getUid());
        Map<String, Object> postMap = new HashMap<>();
        postMap.put(giftKey, ServerValue.TIMESTAMP);
        eventRef.updateChildren(postMap, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                progressDialog.dismiss();
                if (databaseError != null) {
                    BaseToast.build(context, "請稍候再試...").show(500);
                }
            }
        });
    }
}
