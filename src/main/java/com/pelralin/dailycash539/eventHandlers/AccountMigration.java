package com.pelralin.dailycash539.eventHandlers;

import android.content.Context;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelralin.dailycash539.dialogs.BaseDialog;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.toast.BaseToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the account-inherit form ("繼承帳戶") that MainActivity builds, and sends what it is given
 * to the backend.
 */
public class AccountMigration {
    public final Context context;
    public BaseDialog dialog;

    public AccountMigration(Context context) {
        this.context = context;
    }

    /**
     * Asks the backend to inherit the account: uid, account and password under a push key of
     * event/inheritFBEvent/. The backend answers with resultCode under that key, 0 when the data
     * was inherited; the form closes with the answer.
     */
    public void inherit(String account, String password) {
        final DatabaseReference eventRef = FirebaseDatabase.getInstance().getReference("event/inheritFBEvent/");
        final String key = eventRef.push().getKey();

        // Attached before the write, as in UserProfile.createAccount, so the answer cannot be missed.
        eventRef.child(key).child("resultCode").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() == null)
                    return;

                eventRef.child(key).child("resultCode").removeEventListener(this);
                dialog.dismiss();
                long resultCode = (Long) dataSnapshot.getValue();
                BaseToast.build(context, resultCode == 0 ? "繼承成功" : "繼承失敗").show();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                dialog.dismiss();
                BaseToast.build(context, "繼承失敗").show();
            }
        });

        Map<String, Object> map = new HashMap<>();
        map.put(key + "/uid", UserProfile.get().getUid());
        map.put(key + "/account", account);
        map.put(key + "/password", password);
        eventRef.updateChildren(map);
    }
}
