/*
 * Constructing this class writes a server timestamp under
 * event/raisePastureEvent/subscribeNumber/<own uid>/<number> in Firebase Realtime Database.
 */
package com.pelralin.dailycash539.eventHandlers;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.pelralin.dailycash539.singletonClass.UserProfile;

import java.util.HashMap;
import java.util.Map;

public class SubscribeRaiseNumber {
    private String number;

    public SubscribeRaiseNumber(String number){
        this.number = number;

        pushEvent();
    }

    private void pushEvent(){
        // number is the child key, so repeating the same number overwrites that node's timestamp.
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("event/raisePastureEvent/subscribeNumber/"+UserProfile.get().getUid()).child(number);
        Map<String, Object> updateMap = new HashMap<>();
        updateMap.put("timestamp", ServerValue.TIMESTAMP);
        // The completion result is not used; success and failure look the same to the caller.
        ref.updateChildren(updateMap, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {

            }
        });
    }
}
