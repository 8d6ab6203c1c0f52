/*
 * Models one battle between two users. The constructor keeps the battle key and estimates the
 * match state from the snapshot's shape, and startGetData then follows battle/list/<key> live.
 * Each battle update re-parses the result flags, stakes, winner and period, and for each user slot
 * present it stores that user's uid and numbers and attaches name and avatar listeners on the
 * user's profile. Every listener callback stores its value and notifies observers with this
 * object. disconnect detaches all five listeners and resets the connection flags; it runs when the
 * battle node is gone or when the last observer unregisters.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class BattleItem implements Subject {

    private boolean connected = false;
    /**
     * Becomes true after the first non-null battle snapshot and is never reset here.
     */
    private boolean getDataSuccessful = false;
    private String key;
    private DatabaseReference battleDataRef, user0_nameRef, user1_nameRef, user0_avatarRef, user1_avatarRef;
    private ValueEventListener battleDataListener, user0_nameListener, user1_nameListener, user0_avatarListener, user1_avatarListener;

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
        // Removing the last observer detaches every database listener, so a caller that registers
        // again must call startGetData again to resume updates.
        if(listObservers.size() <= 0)
            disconnect();
    }

    @Override
    public void notifyObservers(Object arg) {
        if(listObservers == null)
            return;
        for (int i = 0; i < listObservers.size(); i++) {
            listObservers.get(i).update(this);
        }
    }

    private String stakes = "";
    private String period = "";
    private String formatPeriod = "";
    private boolean match = false; //對戰成功
    private boolean done = false; //此戰結束
    private boolean draw = false; //平手
    /**
     * Set to -1 when the battle node has no winner child.
     */
    private int winner = -1; //獲勝者0, 1

    //users
    private String user0_uid = "", user1_uid =  "";
    private String user0_name = "";
    private long user0_avatar = 0;
    private String user1_name = "";
    private long user1_avatar = 0;
    /**
     * Keep each user's profile listeners from being attached twice across repeated battle updates;
     * disconnect clears them.
     */
    private boolean user0_dataConnected = false, user1_dataConnected = false;

    private Numbers user0_numbers, user1_numbers;

    public BattleItem(DataSnapshot battleItemData) {
        key = battleItemData.getKey();
        setMatchState(battleItemData);
    }

    /**
     * Counts children to decide matching. For example, a snapshot with only user0 and user1 has 2
     * children and no done, so match is true. A snapshot with user0 and done also has 2 children,
     * but because done exists it needs 3, so match is false.
     */
    public void setMatchState(DataSnapshot battleItemData) {
        boolean done_isExist = battleItemData.child("done").exists();
        long children_count = battleItemData.getChildrenCount();
        match = (!done_isExist && children_count >= 2) || (done_isExist && children_count >= 3);//對戰成功
    }

    public void startGetData() {
        // The connected flag is cleared by disconnect, so this listener is attached at most once
        // while connected.
        if(connected)
            return;
        connected = true;

        battleDataRef = FirebaseDatabase.getInstance().getReference("battle/list").child(key);
        battleDataListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The battle node was removed, so everything is detached and observers are not
                // notified.
                if(snapshot.getValue() == null) {
                    disconnect();
                    return;
                }

                resolveDataSnapshot(snapshot);
                getDataSuccessful = true;
                notifyObservers(null);
            }
            @Override
            public void onCancelled(DatabaseError error) {}
        };
        battleDataRef.addValueEventListener(battleDataListener);
    }

    private void resolveDataSnapshot(DataSnapshot battleItemData) {

        // A missing done or draw child defaults to false.
        done = (battleItemData.child("done").getValue() != null)?battleItemData.child("done").getValue(Boolean.class):false; //此戰結束
        draw = (battleItemData.child("draw").getValue() != null)?battleItemData.child("draw").getValue(Boolean.class):false; //平手

        // This replaces the constructor's shape-based estimate with the stored flag, which is
        // false when the child is absent.
        match = (battleItemData.child("match").getValue() != null)?battleItemData.child("match").getValue(Boolean.class):false; //對戰成功
        stakes = (battleItemData.child("stakes").getValue() != null)?battleItemData.child("stakes").getValue().toString():""; //賭注
        // The database returns the winner as a Long, which is narrowed to int.
        winner = (battleItemData.child("winner").getValue() != null)?((Long) battleItemData.child("winner").getValue()).intValue():-1; //獲勝者0, 1
        period = (battleItemData.child("period").getValue() != null)?battleItemData.child("period").getValue().toString():"";

        // Treats period as epoch milliseconds and formats it as a date in GMT+8. For example, "0"
        // gives "1970-01-01". An empty or non-numeric period throws, the error is logged, and
        // formatPeriod keeps its previous value ("" at first).
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        try {
            formatPeriod = sdf.format(Long.parseLong(period));
        } catch (Exception e) {
            Log.d("error","BattleItem.resolveDataSnapshot : " + e.getMessage());
        }

        // Each slot's uid and numbers are refreshed on every update. Its profile listeners are
        // attached only once, on the uid current at that time, until disconnect.
        if(battleItemData.child("user0").exists()) {
            resolveUser0_data(battleItemData.child("user0"));
            connectUser0_data();
        }

        if(battleItemData.child("user1").exists()) {
            resolveUser1_data(battleItemData.child("user1"));
            connectUser1_data();
        }
    }

    /**
     * A missing uid becomes "". Without a number child, user0_numbers keeps its previous object,
     * or null.
     */
    private void resolveUser0_data(DataSnapshot userData) {
        user0_uid = (userData.child("uid").getValue() != null)?userData.child("uid").getValue(String.class):"";
        if(userData.child("number").getValue() != null)
            user0_numbers = new Numbers(userData.child("number"));
    }

    private void resolveUser1_data(DataSnapshot userData) {
        user1_uid = (userData.child("uid").getValue() != null)?userData.child("uid").getValue(String.class):"";
        if(userData.child("number").getValue() != null)
            user1_numbers = new Numbers(userData.child("number"));
    }

    /**
     * Clears the connected flag and the per-user flags, so startGetData can attach the listeners
     * again afterwards.
     */
    public void disconnect() {
        // Each removal is guarded, so listeners that were never created are skipped.
        if(battleDataRef != null && battleDataListener != null) {
            battleDataRef.removeEventListener(battleDataListener);
        }

        if(user0_nameRef != null && user0_nameListener != null) {
            user0_nameRef.removeEventListener(user0_nameListener);
        }

        if(user1_nameRef != null && user1_nameListener != null) {
            user1_nameRef.removeEventListener(user1_nameListener);
        }

        if(user0_avatarRef != null && user0_avatarListener != null) {
            user0_avatarRef.removeEventListener(user0_avatarListener);
        }

        if(user1_avatarRef != null && user1_avatarListener != null) {
            user1_avatarRef.removeEventListener(user1_avatarListener);
        }

        // The references stay set; only the flags are cleared, so the next startGetData and battle
        // update create fresh listeners.
        connected = false;
        user0_dataConnected = false;
        user1_dataConnected = false;
    }

    //user profile
    private void connectUser0_data() {
        if(user0_dataConnected)
            return;
        user0_dataConnected = true;

        // Reads user0_uid, which resolveUser0_data has just set before this method is called.
        user0_nameRef = FirebaseDatabase.getInstance().getReference("/userProfile/users/" + user0_uid).child("userName");
        user0_nameListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if(snapshot.getValue() == null)
                    return;

                setUser0_name(snapshot.getValue().toString());
                notifyObservers(null);
            }
            @Override
            public void onCancelled(DatabaseError error) {}
        };
        user0_nameRef.addValueEventListener(user0_nameListener);

        user0_avatarRef = FirebaseDatabase.getInstance().getReference("/userProfile/users/" + user0_uid).child("userAvatar");
        user0_avatarListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if(snapshot.getValue() == null)
                    return;

                // The integral avatar value arrives as a Long and is unboxed here.
                setUser0_avatar((long) snapshot.getValue());
                notifyObservers(null);
            }
            @Override
            public void onCancelled(DatabaseError error) {}
        };
        user0_avatarRef.addValueEventListener(user0_avatarListener);
    }
    private void connectUser1_data() {
        if(user1_dataConnected)
            return;
        user1_dataConnected = true;

        // Mirrors the user0 setup, using user1_uid and the user1 fields.
        user1_nameRef = FirebaseDatabase.getInstance().getReference("/userProfile/users/" + user1_uid).child("userName");
        user1_nameListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if(snapshot.getValue() == null)
                    return;

                setUser1_name(snapshot.getValue().toString());
                notifyObservers(null);
            }
            @Override
            public void onCancelled(DatabaseError error) {}
        };
        user1_nameRef.addValueEventListener(user1_nameListener);

        user1_avatarRef = FirebaseDatabase.getInstance().getReference("/userProfile/users/" + user1_uid).child("userAvatar");
        user1_avatarListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if(snapshot.getValue() == null)
                    return;

                setUser1_avatar((long) snapshot.getValue());
                notifyObservers(null);
            }
            @Override
            public void onCancelled(DatabaseError error) {}
        };
        user1_avatarRef.addValueEventListener(user1_avatarListener);
    }

    //get data
    public String getUser0_name() {
        return user0_name;
    }
    public void setUser0_name(String user0_name) {
        this.user0_name = user0_name;
    }

    public long getUser0_avatar() {
        return user0_avatar;
    }
    public void setUser0_avatar(long user0_avatar) {
        this.user0_avatar = user0_avatar;
    }

    public String getUser1_name() {
        return user1_name;
    }
    public void setUser1_name(String user1_name) {
        this.user1_name = user1_name;
    }

    public long getUser1_avatar() {
        return user1_avatar;
    }
    public void setUser1_avatar(long user1_avatar) {
        this.user1_avatar = user1_avatar;
    }

    public String getKey() {
        return key;
    }
    public Numbers getUser0_numbers() {
        return user0_numbers;
    }
    public Numbers getUser1_numbers() {
        return user1_numbers;
    }

    public String getUser0_uid() {
        return user0_uid;
    }
    public String getUser1_uid() {
        return user1_uid;
    }

    public String getStakes() {
        return stakes;
    }
    public String getFormatPeriod() {
        return formatPeriod;
    }
    public int getWinner() {
        return winner;
    }

    public boolean isMatch() {
        return match;
    }
    public boolean isDone() {
        return done;
    }
    public boolean isDraw() {
        return draw;
    }

    public boolean isConnected() {
        return connected;
    }
    public boolean isGetDataSuccessful() {
        return getDataSuccessful;
    }

    /**
     * Two parallel lists built from a number node, one entry per child: the child key with
     * underscores removed, and the child's Boolean value.
     */
    public static class Numbers {
        private List<String> numKey;
        private List<Boolean> numWin;

        public Numbers(DataSnapshot numbers) {
            numKey = new ArrayList<>();
            numWin = new ArrayList<>();

            resolveDataSnapshot(numbers);
        }

        public void resolveDataSnapshot(DataSnapshot numbers) {
            try {
                // Clearing first lets one object be reused for a new snapshot without keeping old
                // entries.
                numKey.clear();
                numWin.clear();
                for(DataSnapshot data : numbers.getChildren()) {
                    // For example, a child key "_05" becomes "05".
                    String key = data.getKey().replaceAll("_", "");
                    // If a value cannot convert to Boolean, the exception comes before either add.
                    // The error is logged, the lists keep the pairs added so far, and their
                    // lengths stay equal.
                    Boolean win = data.getValue(Boolean.class);

                    numKey.add(key);
                    numWin.add(win);
                }
            } catch (Exception e) {
                Log.d("error","BattleItem.Number.resolveDataSnapshot : " + e.getMessage());
            }
        }

        /**
         * Returns the list held by this object, not a copy.
         */
        public List<String> getNumKey() {
            return numKey;
        }
        public List<Boolean> getNumWin() {
            return numWin;
        }

        /**
         * Keys and flags are added in pairs, so the sizes normally match; a mismatch yields 0.
         */
        public int getNumSize() {
            return (numKey.size() == numWin.size())?numKey.size():0;
        }
    }

}
