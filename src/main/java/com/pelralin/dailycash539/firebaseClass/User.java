/*
 * Loads one user's profile name and avatar from the realtime database and reports them to
 * observers. The constructor only records the uid and builds the profile path. connectData then
 * starts one-time reads of the userAvatar and userName children. Each result is stored and this
 * object is passed to every registered Observer. Removing the last observer calls disconnect,
 * which detaches both listeners.
 */
package com.pelralin.dailycash539.firebaseClass;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.interfaces.Subject;

import java.util.ArrayList;
import java.util.List;

// user rule:
// /userProfile/users/userID/userName : string
// /userProfile/users/userID/userAvatar : long
public class User implements Subject {
    /**
     * Null until the first registration; unregister and notify return early while it is null.
     */
    private List<Observer> listObservers;

    @Override
    public void registerObserver(Observer observer) {
        if (listObservers == null) {
            listObservers = new ArrayList<>();
        }
        listObservers.add(observer);
    }

    @Override
    public void unRegisterObserver(Observer observer) {
        if (listObservers == null) {
            return;
        }

        listObservers.remove(observer);

        // With no observers left, one-time reads still pending are detached so their results are
        // not delivered.
        if (listObservers.size() <= 0) {
            disconnect();
        }
    }

    @Override
    public void notifyObservers(Object data) {
        if (listObservers == null) {
            return;
        }

        // Each observer receives this User, not the data argument.
        for (int i = 0; i < listObservers.size(); i++) {
            listObservers.get(i).update(this);
        }
    }

    // user data
    private String uid;
    /**
     * Null until the first userName read returns a value; userAvatar likewise stays 0 until its
     * read returns.
     */
    private String userName;
    private long userAvatar;
    private String path;

    private DatabaseReference userNameRef;
    private DatabaseReference userAvatarRef;

    /**
     * Both listener objects exist from construction, so the checks in disconnect depend only on
     * whether connectData has created the refs.
     */
    private ValueEventListener userNameListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            if (dataSnapshot.getValue() == null) {
                return;
            }

            userName = dataSnapshot.getValue().toString();
            notifyObservers(null);
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {

        }
    };

    private ValueEventListener userAvatarListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            if (dataSnapshot.getValue() == null) {
                return;
            }

            // The database client returns whole numbers as Long, which is unboxed into the long
            // field.
            userAvatar = (Long) dataSnapshot.getValue();
            notifyObservers(null);
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {

        }
    };

    public User(String uid) {
        this.uid = uid;
        // A relative path with a trailing slash to which child names are appended; uid "abc" gives
        // "userProfile/users/abc/".
        this.path = "userProfile/users/" + uid + "/";
    }

    /**
     * Overloads equals with a String parameter and compares the stored uid to the given one;
     * Object.equals is not overridden.
     */
    public boolean equals(String uid) {
        return this.uid.equals(uid);
    }

    public void disconnect() {
        if (userAvatarRef != null && userAvatarListener != null) {
            userAvatarRef.removeEventListener(userAvatarListener);
        }

        if (userNameRef != null && userNameListener != null) {
            userNameRef.removeEventListener(userNameListener);
        }
    }

    /**
     * Each call starts fresh one-time reads, so calling it again reloads both values and notifies
     * observers again.
     */
    public void connectData() {
        connectUserAvatar();
        connectUserName();
    }

    // getter
    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public long getUserAvatar() {
        return userAvatar;
    }

    // firebase connections
    private void connectUserName() {
        userNameRef = FirebaseDatabase.getInstance().getReference(path).child("userName");
        // A single-value listener fires once with the current value; later profile changes arrive
        // only when connectData runs again.
        userNameRef.addListenerForSingleValueEvent(userNameListener);
    }

    private void connectUserAvatar() {
        userAvatarRef = FirebaseDatabase.getInstance().getReference(path).child("userAvatar");
        userAvatarRef.addListenerForSingleValueEvent(userAvatarListener);
    }
}
