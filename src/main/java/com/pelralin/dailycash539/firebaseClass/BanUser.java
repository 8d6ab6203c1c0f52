/*
 * Holds one banned-user entry built from a database snapshot, using the snapshot key as the user
 * id and the snapshot value, as text, as the ban info. It can also follow that user's profile name
 * and avatar in the realtime database. The constructor parses the snapshot, and connectUserData
 * must be called afterwards to attach the two profile listeners. Each listener update stores the
 * new value and calls update on every registered observer with this object, and disconnect removes
 * both listeners.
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

public class BanUser implements Subject {

    /**
     * Profile path prefix; the uid is appended to it, so uid "abc" gives "/userProfile/users/abc".
     */
    private final String userProfileRefPath = "/userProfile/users/";
    /**
     * Set by the first connectUserData call and not cleared by disconnect, so each object attaches
     * its profile listeners at most once.
     */
    private boolean connected;
    private String banType = "";
    private String key = "";
    private String uid = "", info = "", userName = "";
    private long userAvatar;

    private DatabaseReference userNameRef, userAvatarRef;
    private ValueEventListener userNameListener, userAvatarListener;

    private List<Observer> listObservers;

    @Override
    public void registerObserver(Observer observer) {
        if(listObservers == null)
            listObservers = new ArrayList<>();
        listObservers.add(observer);
    }

    @Override
    public void unRegisterObserver(Observer observer) {
        if(listObservers == null)
            return;
        listObservers.remove(observer);
    }

    /**
     * The arg is ignored and each observer receives this object; size() is re-read on every pass
     * of the loop.
     */
    @Override
    public void notifyObservers(Object arg) {
        if(listObservers == null)
            return;
        for (int i = 0; i < listObservers.size(); i++) {
            listObservers.get(i).update(this);
        }
    }

    public BanUser(DataSnapshot banUserData, String banType) {
        this.banType = banType;
        resolveDataSnapshot(banUserData);
    }

    /**
     * A null value returns early and leaves key, uid and info unchanged (empty strings on a new
     * object). If the value's toString throws, key and uid are already set and only info keeps its
     * old value.
     */
    public void resolveDataSnapshot(DataSnapshot banUserData) {
        if(banUserData.getValue() == null)
            return;

        try {
            key = banUserData.getKey();
            uid = banUserData.getKey();
            info = banUserData.getValue().toString();
        } catch (Exception e) {
            Log.d("error","BanUser.resolveDataSnapshot : " + e.getMessage());
        }
    }

    /**
     * Builds the paths from uid as it is at call time, so the snapshot must already have been
     * resolved.
     */
    public void connectUserData() {
        if(connected)
            return;
        connected = true;

        userNameRef = FirebaseDatabase.getInstance().getReference(userProfileRefPath + uid).child("userName");
        userNameListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if(snapshot.getValue() == null)
                    return;

                setUserName(snapshot.getValue().toString());
                notifyObservers(null);
            }
            @Override
            public void onCancelled(DatabaseError error) {}
        };
        userNameRef.addValueEventListener(userNameListener);

        userAvatarRef = FirebaseDatabase.getInstance().getReference("/userProfile/users/" + uid).child("userAvatar");
        userAvatarListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if(snapshot.getValue() == null)
                    return;

                // The database returns integral numbers as Long, which this cast unboxes into the
                // avatar field.
                setUserAvatar((long) snapshot.getValue());
                notifyObservers(null);
            }
            @Override
            public void onCancelled(DatabaseError error) {}
        };
        userAvatarRef.addValueEventListener(userAvatarListener);

    }

    public void disconnect() {
        if(userNameRef != null && userNameListener != null)
            userNameRef.removeEventListener(userNameListener);
        if(userAvatarRef != null && userAvatarListener != null)
            userAvatarRef.removeEventListener(userAvatarListener);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    public void setUserAvatar(long userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getKey() {
        return key;
    }
    public String getUid() {
        return uid;
    }
    public String getInfo() {
        return info;
    }
    public String getUserName() {
        return userName;
    }
    public long getUserAvatar() {
        return userAvatar;
    }
    public String getBanType() {
        return banType;
    }
    public boolean isConnected() {
        return connected;
    }
}
