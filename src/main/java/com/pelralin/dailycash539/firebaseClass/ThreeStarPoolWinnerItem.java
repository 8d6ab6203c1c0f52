/*
 * Holds one winner record of the three-star pool, parsed once from a snapshot, and keeps the
 * winner's name and avatar live for observers. resolveDataSnapshot reads the key, uid, period,
 * winReward and a plus-separated number string, and formats the period as a date. It then hands
 * off to getUserData, which attaches live listeners on the user's userName and userAvatar. Each
 * listener update stores the value and passes this item to every registered Observer. Only
 * removeListener detaches those listeners; unregistering observers does not.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ThreeStarPoolWinnerItem implements Subject {
    /**
     * Null until the first registration; notify and unregister return early while it is null.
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

        // Removing the last observer leaves the database listeners attached; removeListener has to
        // be called separately.
        listObservers.remove(observer);
    }

    @Override
    public void notifyObservers(Object data) {
        if (listObservers == null) {
            return;
        }

        // The data argument is ignored; each observer receives this item itself.
        for (int i = 0; i < listObservers.size(); i++) {
            listObservers.get(i).update(this);
        }
    }

    private String key = "";
    private String uid = "";
    private String userName = "";
    private long userAvatar;
    /**
     * Milliseconds since the epoch, formatted into formatPeriod; 0 when the child is absent.
     */
    private long period;
    private String formatPeriod = "";
    private List<Integer> number = new ArrayList<>();
    private long winReward;

    private DatabaseReference userNameRef;
    private ValueEventListener userNameListener;
    private DatabaseReference userAvatarRef;
    private ValueEventListener userAvatarListener;

    public ThreeStarPoolWinnerItem(DataSnapshot dataSnapshot) {
        resolveDataSnapshot(dataSnapshot);
    }

    public void resolveDataSnapshot(DataSnapshot dataSnapshot) {
        // An exception stops parsing at the failing field and leaves later fields at their
        // previous values, but getUserData still runs because it sits after the try.
        try {
            key = dataSnapshot.getKey();
            uid = dataSnapshot.child("uid").getValue() != null ? dataSnapshot.child("uid").getValue().toString() : "";
            period = dataSnapshot.child("period").getValue() != null ? dataSnapshot.child("period").getValue(Long.class) : 0;
            winReward = dataSnapshot.child("winReward").getValue() != null ? dataSnapshot.child("winReward").getValue(Long.class) : 0;

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // Dates are computed in GMT+8 whatever the device zone, so a period of 0 (08:00 that
            // day in GMT+8) formats as 1970-01-01.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            formatPeriod = sdf.format(period);

            number.clear();
            // A missing number child falls back to "000000", which contains no plus and parses to
            // the single value 0.
            String numStr = dataSnapshot.child("number").getValue() != null ? dataSnapshot.child("number").getValue().toString() : "000000";
            // The plus is escaped because split takes a regular expression; e.g. "3+15+27" gives
            // [3, 15, 27], while a non-numeric part throws and the catch keeps only the parts
            // added before it.
            String[] numStrArray = numStr.split("\\+");
            for (int i = 0; i < numStrArray.length; i++) {
                number.add(Integer.valueOf(numStrArray[i]));
            }
        } catch (Exception e) {
            Log.d("error", "ThreeStarPoolWinnerItem.resolveDataSnapshot : " + e.getMessage());
        }

        getUserData();
    }

    private void getUserData() {
        // Without a uid no user listeners are attached, so userName stays empty and userAvatar
        // stays 0.
        if (uid == null || uid.equals("")) {
            return;
        }

        userNameRef = FirebaseDatabase.getInstance().getReference("/userProfile/users/" + uid).child("userName");
        userNameListener = userNameRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() == null) {
                    return;
                }
                // Observers are notified after the name is stored, so getUserName inside update
                // returns the new value.
                setUserName(dataSnapshot.getValue().toString());
                notifyObservers(null);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        userAvatarRef = FirebaseDatabase.getInstance().getReference("/userProfile/users/" + uid).child("userAvatar");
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
     * Does nothing for listeners that were never attached, as when uid was empty.
     */
    public void removeListener() {
        if (userNameRef != null && userNameListener != null) {
            userNameRef.removeEventListener(userNameListener);
        }

        if (userAvatarRef != null && userAvatarListener != null) {
            userAvatarRef.removeEventListener(userAvatarListener);
        }
    }

    public String getKey() {
        return key;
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

    public long getPeriod() {
        return period;
    }

    public String getFormatPeriod() {
        return formatPeriod;
    }

    public long getWinReward() {
        return winReward;
    }

    public List<Integer> getNumber() {
        return number;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserAvatar(long userAvatar) {
        this.userAvatar = userAvatar;
    }
}
