/*
 * Holds one entry of a weekly ranking read from a snapshot (uid, rank, reward coins, evaluation
 * score) and then watches that user's name and avatar with two live Firebase listeners. The
 * constructor parses at once, so the listeners are attached as soon as the item exists. Each
 * arrival of a name or avatar updates its field and calls notifyObservers, which passes this item
 * to every registered observer. Unregistering observers does not detach anything; removeListener
 * must be called to stop the database listeners.
 */
package com.pelralin.dailycash539.firebaseClass;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.interfaces.Subject;

import java.util.ArrayList;
import java.util.List;

public class WeekRankItem implements Subject {
    private List<Observer> listObservers;

    private String key, uid, userName;
    private long userAvatar, rank, rewardCoin;
    private double evaluationScore;

    private ValueEventListener userNameListener, userAvatarListener;
    private DatabaseReference userNameRef, userAvatarRef;
    
    public WeekRankItem(DataSnapshot dataSnapshot) {
        key = "";
        uid = "";
        userName = "";
        // Text fields get defaults before parsing so the getters return "" rather than null when
        // the snapshot lacks them.
        resolveDataSnapshot(dataSnapshot);
    }

    @Override
    public void registerObserver(Observer o) {
        if (listObservers == null) listObservers = new ArrayList<Observer>();
        listObservers.add(o);
    }

    @Override
    public void unRegisterObserver(Observer o) {
        if (listObservers == null) return;
        // Unlike UserPredict, an empty observer list leaves the database listeners attached.
        listObservers.remove(o);
    }

    @Override
    public void notifyObservers(Object arg) {
        if (listObservers == null) return;
        for (int x = 0; x<listObservers.size(); x++) listObservers.get(x).update(this);
    }

    public void resolveDataSnapshot(DataSnapshot data) {
        try {
            key = data.getKey();
            // Each field falls back to "" or 0 when its child is absent; if a conversion throws,
            // the fields after it keep their earlier values.
            uid = data.child("uid").getValue() != null ? data.child("uid").getValue().toString() : "";
            rank = data.child("rank").getValue() != null ? data.child("rank").getValue(Long.class) : 0;
            rewardCoin = data.child("rewardCoin").getValue() != null ? data.child("rewardCoin").getValue(Long.class) : 0;
            evaluationScore = data.child("evaluationScore").getValue() != null ? data.child("evaluationScore").getValue(Double.class) : 0;
        } catch (Exception e) {
            Log.d("error", "WeekRankItem.resolveDataSnapshot : " + e.getMessage());
        }
        // Runs even after a parse error, fetching user data for whatever uid was read.
        getUserData();
    }

    private void getUserData() {
        // Each call replaces the stored references and listeners, so removeListener detaches only
        // those from the most recent call.
        if(uid == null || uid.equals("")) return;
        userNameRef = FirebaseDatabase.getInstance().getReference("/userProfile/users/" + uid).child("userName");
        userNameListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() == null) return;
                setUserName(dataSnapshot.getValue().toString());
                notifyObservers(null);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        userNameRef.addValueEventListener(userNameListener);

        userAvatarRef = FirebaseDatabase.getInstance().getReference("/userProfile/users/" + uid).child("userAvatar");
        userAvatarListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() == null) return;
                // Firebase delivers integer values as Long, which this cast unboxes.
                setUserAvatar((long) dataSnapshot.getValue());
                notifyObservers(null);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        userAvatarRef.addValueEventListener(userAvatarListener);
    }

    public void removeListener() {
        if (userNameRef != null && userNameListener != null) userNameRef.removeEventListener(userNameListener);
        if (userAvatarRef != null && userAvatarListener != null) userAvatarRef.removeEventListener(userAvatarListener);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserAvatar(long userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public long getUserAvatar() {
        return userAvatar;
    }

    public long getRank() {
        return rank;
    }

    public long getRewardCoin() {
        return rewardCoin;
    }

    public double getEvaluationScore() {
        return evaluationScore;
    }
}
