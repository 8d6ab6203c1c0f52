/*
 * Static helpers that add or remove a followed user under the signed-in user's node in Firebase
 * Realtime Database and report the outcome with a toast. Each follow is a child keyed by the
 * followed uid whose value is the server timestamp, so unfollow deletes that same child.
 */
package com.pelralin.dailycash539.eventHandlers;

import android.content.Context;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.toast.BaseToast;

import java.util.HashMap;
import java.util.Map;

public class FollowUser {
    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private FollowUser() {}

    public static void follow(Context context, String follow_uid) {
        DatabaseReference dbr = FirebaseDatabase.getInstance().getReference("userProfile/follow/" + UserProfile.get().getUid());
        Map<String, Object> pushContent = new HashMap<>();
        // updateChildren merges this single key, leaving other follows in place; following the
        // same uid again only refreshes its timestamp.
        pushContent.put(follow_uid, ServerValue.TIMESTAMP);
        dbr.updateChildren(pushContent, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError == null) {
                    BaseToast.build(context, "追蹤成功").show(1000);
                } else {
                    BaseToast.build(context, "請稍候再試...").show(500);
                }
            }
        });
    }

    /**
     * removeValue on a uid that is not followed still completes without an error, so the success
     * toast shows.
     */
    public static void unfollow(Context context, String follow_uid) {
        FirebaseDatabase.getInstance().getReference("userProfile/follow/" + UserProfile.get().getUid())
                .child(follow_uid).removeValue(new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError == null) {
                    BaseToast.build(context, "已經取消追蹤").show(1000);
                } else {
                    BaseToast.build(context, "請稍候再試...").show(500);
                }
            }
        });
    }
}
