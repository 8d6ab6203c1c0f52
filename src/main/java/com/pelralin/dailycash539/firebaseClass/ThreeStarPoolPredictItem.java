/*
 * Represents one prediction entry in the three-star pool as an observable subject that keeps
 * itself in sync with the realtime database. Construction records only the entry key. startGetData
 * then attaches a live listener on threeStarPool/predict/<key>, and each change parses the owner
 * uid and the number map into Numbers. The first parse also attaches live listeners on that user's
 * userName and userAvatar. Each received update stores the value and calls notifyObservers, which
 * hands this object to each registered Observer. Removing the last observer, or the entry
 * disappearing, detaches all listeners through disconnect.
 */
package com.pelralin.dailycash539.firebaseClass;

import android.util.Log;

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

public class ThreeStarPoolPredictItem implements Subject {
    /**
     * Created lazily on the first registration; while it is null, unregister and notify return at
     * once.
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

        // Reaching zero observers stops every database listener, so the item stops updating once
        // its last observer leaves.
        if (listObservers.size() <= 0) {
            disconnect();
        }
    }

    @Override
    public void notifyObservers(Object data) {
        if (listObservers == null) {
            return;
        }

        // The data argument is ignored; each observer receives this item and reads the new state
        // through the getters.
        for (int i = 0; i < listObservers.size(); i++) {
            listObservers.get(i).update(this);
        }
    }

    /**
     * Guards startGetData so only one listener is attached to the predict node; disconnect leaves
     * it true.
     */
    private boolean connected = false;
    private DatabaseReference predictDataRef;
    private ValueEventListener predictDataListener;

    /**
     * Set on the first parsed snapshot, so the user listeners attach once and stay bound to the
     * uid from that first snapshot even if later snapshots carry another uid.
     */
    private boolean userDataConnected = false;
    private DatabaseReference userNameRef;
    private ValueEventListener userNameListener;
    private DatabaseReference userAvatarRef;
    private ValueEventListener userAvatarListener;

    /**
     * Becomes true after the first non-null predict snapshot is parsed; until then numbers is null
     * and uid is empty.
     */
    private boolean getDataSuccessful = false;

    private String uid = "";
    private String key;
    private String userName = "";
    private long userAvatar = 0;
    private Numbers numbers;

    /**
     * Only the key is read here; the entry's children are fetched again by startGetData.
     */
    public ThreeStarPoolPredictItem(DataSnapshot dataSnapshot) {
        this.key = dataSnapshot.getKey();
    }

    private void resolveDataSnapshot(DataSnapshot dataSnapshot) {
        // A missing uid child gives an empty string rather than null.
        this.uid = dataSnapshot.child("uid").getValue() != null ? dataSnapshot.child("uid").getValue().toString() : "";
        // A new Numbers replaces the old one on every change, so an observer holding an earlier
        // Numbers reference keeps the earlier lists.
        numbers = new Numbers(dataSnapshot.child("number"));

        // Every call after the first returns at once through the userDataConnected guard.
        connectUserData();
    }

    public void startGetData() {
        if (connected) {
            return;
        }

        connected = true;

        this.predictDataRef = FirebaseDatabase.getInstance().getReference("threeStarPool/predict").child(this.key);
        predictDataListener = predictDataRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A null value means nothing is stored at this key; all listeners are removed and
                // observers are not notified.
                if (dataSnapshot.getValue() == null) {
                    disconnect();
                    return;
                }
                resolveDataSnapshot(dataSnapshot);
                getDataSuccessful = true;
                // Observers are notified only after the fields are set, so getters called inside
                // update see the new values.
                notifyObservers(null);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    private void connectUserData() {
        if (userDataConnected) {
            return;
        }

        userDataConnected = true;

        this.userNameRef = FirebaseDatabase.getInstance().getReference("/userProfile/users/" + uid).child("userName");
        userNameListener = userNameRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() == null) {
                    // A missing name leaves the previous userName, which starts empty.
                    return;
                }
                setUserName(dataSnapshot.getValue().toString());
                notifyObservers(null);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        this.userAvatarRef = FirebaseDatabase.getInstance().getReference("/userProfile/users/" + uid).child("userAvatar");
        userAvatarListener = userAvatarRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() == null) {
                    return;
                }
                // The database client returns whole numbers as Long, which is unboxed into
                // userAvatar.
                setUserAvatar((Long) dataSnapshot.getValue());
                notifyObservers(null);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Each removal runs only if that listener was attached, so calling this before startGetData or
     * before the user data connects does nothing for the missing listeners.
     */
    public void disconnect() {
        if (this.predictDataRef != null && this.predictDataListener != null) {
            this.predictDataRef.removeEventListener(this.predictDataListener);
        }

        if (this.userNameRef != null && this.userNameListener != null) {
            this.userNameRef.removeEventListener(this.userNameListener);
        }

        if (this.userAvatarRef != null && this.userAvatarListener != null) {
            this.userAvatarRef.removeEventListener(this.userAvatarListener);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isGetDataSuccessful() {
        return getDataSuccessful;
    }

    public String getUid() {
        return uid;
    }

    public String getKey() {
        return key;
    }

    public String getUserName() {
        return userName;
    }

    public long getUserAvatar() {
        return userAvatar;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserAvatar(long userAvatar) {
        this.userAvatar = userAvatar;
    }

    /**
     * Null until the first predict snapshot has been parsed.
     */
    public Numbers getNumbers() {
        return numbers;
    }

    // Predicted numbers and whether each one won
    public static class Numbers {
        /**
         * numKey and numWin are parallel lists: index i of each describes the same predicted
         * number.
         */
        private List<String> numKey;
        private List<Boolean> numWin;

        public Numbers(DataSnapshot dataSnapshot) {
            numKey = new ArrayList<>();
            numWin = new ArrayList<>();
            resolveDataSnapshot(dataSnapshot);
        }

        public void resolveDataSnapshot(DataSnapshot dataSnapshot) {
            try {
                // Cleared first so a repeated parse replaces the contents rather than appending to
                // them.
                numKey.clear();
                numWin.clear();
                Iterable<DataSnapshot> list = dataSnapshot.getChildren();
                for (DataSnapshot item : list) {
                    // Underscores are stripped from the child key, e.g. a key "_07" becomes "07".
                    String key = item.getKey().replaceAll("_", "");
                    // A non-boolean value throws here, before either list is appended for that
                    // child, so the catch leaves both lists the same length.
                    Boolean win = item.getValue(Boolean.class);
                    numKey.add(key);
                    numWin.add(win);
                }
            } catch (Exception e) {
                Log.d("error", "ThreeStarPoolPredictItem.Number.resolveDataSnapshot : " + e.getMessage());
            }
        }

        // getter
        public List<String> getNumKey() {
            return numKey;
        }

        public List<Boolean> getNumWin() {
            return numWin;
        }

        public int getNumSize() {
            // Returns 0 rather than either length when the lists differ, so a loop bounded by this
            // size never indexes past the shorter list.
            return numKey.size() == numWin.size() ? numKey.size() : 0;
        }
    }
}
