/*
 * Builds a paper entry from a Realtime Database snapshot, falling back to defaults for missing
 * children. If the entry has a userUid, it then attaches a value listener to that user's
 * userAvatar node. Each avatar callback stores the value and calls notifyObservers, which hands
 * this item to every registered Observer. The listener stays attached until removeListener runs:
 * directly, when the last observer unregisters, or when a notify finds the list empty. The
 * constructor calls resolveDataSnapshot before getUserData because the listener path is built from
 * userUid.
 */
package com.pelralin.dailycash539.firebaseClass;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.interfaces.Subject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PaperItem implements Subject {

    /**
     * Created on first registration, so null means no observer was ever added; every method that
     * reads it checks for null first.
     */
    private List<Observer> listObservers;
    private DatabaseReference userAvatarRef;
    private ValueEventListener userAvatarListener;

    private String key = "";
    private String thumbKey = "";
    private String userUid = "";
    private String date = "";
    private long userAvatar;
    private String paperType = "normal";
    private String info = "";
    private long timestamp;
    private long updateTime;
    private boolean mark = false;

    /**
     * The avatar listener is attached here, before any caller can register an observer on the new
     * item.
     */
    public PaperItem(DataSnapshot dataSnapshot) {
        resolveDataSnapshot(dataSnapshot);
        getUserData();
    }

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
        // Once no observer remains, the database listener is detached, and later avatar changes
        // are no longer delivered to this item.
        if (listObservers.size() <= 0) {
            removeListener();
        }
    }

    public void unRegisterAllObserver() {
        // Walk backwards so removals don't shift the remaining observers past the index
        for (int i = listObservers == null ? -1 : listObservers.size() - 1; listObservers != null && i >= 0; i--) {
            unRegisterObserver(listObservers.get(i));
        }
        // Covers a list that is missing or empty: the loop does nothing then, so the
        // listener is detached here.
        if (listObservers == null || listObservers.size() <= 0) {
            removeListener();
        }
    }

    @Override
    public void notifyObservers(Object data) {
        if (listObservers == null) {
            return;
        }
        for (int i = 0; i < listObservers.size(); i++) {
            // Observers get this item rather than the data argument, so they read the new avatar
            // through getUserAvatar.
            listObservers.get(i).update(this);
        }
        // An empty list means nothing listens any more, so the database listener is detached.
        if (listObservers.size() <= 0) {
            removeListener();
        }
    }

    public void resolveDataSnapshot(DataSnapshot dataSnapshot) {
        key = dataSnapshot.getKey();
        // Each child uses the same rule: a null value gives the default. userUid, thumbKey and
        // info fall back to "", while paperType keeps its current value, which is "normal" on the
        // first parse.
        userUid = dataSnapshot.child("userUid").getValue() != null ?
                dataSnapshot.child("userUid").getValue(String.class) :
                "";

        paperType = dataSnapshot.child("paperType").getValue() != null ?
                dataSnapshot.child("paperType").getValue(String.class) :
                paperType;

        thumbKey = dataSnapshot.child("thumbKey").getValue() != null ?
                dataSnapshot.child("thumbKey").getValue(String.class) :
                "";

        info = dataSnapshot.child("info").getValue() != null ?
                dataSnapshot.child("info").getValue(String.class) :
                "";

        // Numeric children are read by casting the raw value to long; a missing timestamp or
        // updateTime becomes 0.
        timestamp = dataSnapshot.child("timestamp").getValue() != null ?
                (long) dataSnapshot.child("timestamp").getValue() :
                0;

        updateTime = dataSnapshot.child("updateTime").getValue() != null ?
                (long) dataSnapshot.child("updateTime").getValue() :
                0;

        mark = dataSnapshot.child("mark").getValue() != null ?
                (boolean) dataSnapshot.child("mark").getValue() :
                false;
    }

    public void getUserData() {
        // With no uid there is no profile path to watch, so no listener is attached and userAvatar
        // stays 0.
        if (userUid == null || userUid.equals("")) {
            return;
        }
        // For uid "abc", the watched node is userProfile/users/abc/userAvatar.
        userAvatarRef =
                FirebaseDatabase.getInstance()
                        .getReference("userProfile/users/" + userUid)
                        .child("userAvatar");
        userAvatarListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing node, and a value that fails the long cast, both reset the avatar to
                // 0. Observers are notified in every case.
                if (dataSnapshot.exists() && dataSnapshot.getValue() != null) {
                    try {
                        userAvatar = (long) dataSnapshot.getValue();
                    } catch (Exception e) {
                        userAvatar = 0;
                    }
                } else {
                    userAvatar = 0;
                }
                notifyObservers(null);
            }
            // On cancellation the avatar keeps its last value and no observer is notified.
            @Override public void onCancelled(DatabaseError databaseError) { }
        };
        userAvatarRef.addValueEventListener(userAvatarListener);
    }

    public void removeListener() {
        // Does nothing when getUserData returned early, because both fields are then still null.
        if (userAvatarRef != null && userAvatarListener != null) {
            userAvatarRef.removeEventListener(userAvatarListener);
        }
    }

    public String getKey() {
        return key;
    }
    public String getThumbKey() {
        return thumbKey;
    }
    public String getPath() {
        // The key names the image under paperImage/list; for example, key "k1" gives
        // "paperImage/list/k1".
        return "paperImage/list/" + key;
    }
    public String getThumbPath() {
        // The thumbnail is located by thumbKey, not by key, so an entry with no thumbKey child
        // yields "paperImage/thumb/".
        return "paperImage/thumb/" + thumbKey;
    }
    public String getInfo() {
        return info;
    }
    public String getUserUid() {
        return userUid;
    }
    public String getPaperType() {
        return paperType;
    }
    public long getUpdateTime() {
        return updateTime;
    }
    public long getTimestamp() {
        return timestamp;
    }
    public boolean isMark() {
        return mark;
    }
    public String getDate() {
        // Recomputed on every call from timestamp, read as epoch milliseconds in the device's
        // default time zone; the result is also kept in date.
        date = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
                .format(new Date(timestamp));
        return date;
    }
    public long getUserAvatar() {
        return userAvatar;
    }
}
