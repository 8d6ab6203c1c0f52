/*
 * Holds one entry of a battle ranking, read from a snapshot whose key is a zero-based position. It
 * parses the rank, uid, win, lose and tie counts, score and win rate, then immediately follows
 * that user's profile name and avatar in the realtime database. Each profile update stores the
 * value and calls update on every registered observer with this object. removeListener detaches
 * both profile listeners; unregistering observers leaves them attached.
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

public class BattleLastRankItem implements Subject {

    private String key = "", uid = "";
    private String userName = "";
    private long userAvatar;
    private int rank;
    private DatabaseReference userNameRef, userAvatarRef;
    private ValueEventListener userNameListener, userAvatarListener;
    private long win, lose, tie, score;
    private double winRate;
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

    @Override
    public void notifyObservers(Object arg) {
        if(listObservers == null)
            return;
        for (int i = 0; i < listObservers.size(); i++) {
            listObservers.get(i).update(this);
        }
    }

    public BattleLastRankItem(DataSnapshot data) {
        resolveDataSnapshot(data);
    }

    /**
     * A null key falls back to "99". The rank is the key plus one, so key "0" gives rank 1 and
     * "99" gives 100. A non-numeric key throws before any other field is read, and the exception
     * is logged.
     */
    public void resolveDataSnapshot(DataSnapshot data) {
        try {
            key = (data.getKey() == null)?"99":data.getKey();
            rank = Integer.valueOf(key) + 1;
            uid = (data.child("uid").getValue() != null)?data.child("uid").getValue().toString():"";
            // Each counter defaults to 0 when its child is missing.
            win = (data.child("win").getValue() != null)?data.child("win").getValue(Long.class):0;
            lose = (data.child("lose").getValue() != null)?data.child("lose").getValue(Long.class):0;
            tie = (data.child("tie").getValue() != null)?data.child("tie").getValue(Long.class):0;
            score = (data.child("score").getValue() != null)?data.child("score").getValue(Long.class):0;
            winRate = (data.child("winRate").getValue() != null)?data.child("winRate").getValue(Double.class):0;
        } catch (Exception e) {
            Log.d("error","BattleLastRankItem.resolveDataSnapshot : " + e.getMessage());
        }

        // Runs even after a parse failure, using whatever uid is set at that point.
        getUserData();
    }

    private void getUserData() {
        // An empty uid attaches no listeners, so the name stays "" and the avatar stays 0.
        if(uid == null || uid.equals(""))
            return;

        userNameRef = FirebaseDatabase.getInstance().getReference("/userProfile/users/" + uid).child("userName");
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

                // The integral avatar value arrives as a Long and is unboxed here.
                setUserAvatar((long) snapshot.getValue());
                notifyObservers(null);
            }
            @Override
            public void onCancelled(DatabaseError error) {}
        };
        userAvatarRef.addValueEventListener(userAvatarListener);
    }

    /**
     * The references are kept after removal, so calling this twice only repeats the removal.
     */
    public void removeListener() {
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

    public String getUid() {
        return uid;
    }
    public String getUserName() {
        return userName;
    }
    public long getUserAvatar() {
        return userAvatar;
    }

    public int getRank() {
        return rank;
    }
    public String getKey() {
        return key;
    }
    public long getTie() {
        return tie;
    }
    public long getLose() {
        return lose;
    }
    public long getWin() {
        return win;
    }
    public long getScore() {
        return score;
    }
    /**
     * Shows the score less the number of games played, followed by that count. For example, score
     * 30 with 5 wins, 3 losses and 2 ties gives count 10 and "   20 (+10)", with the first number
     * padded to width 5.
     */
    public String getFormatScore() {
        long count = tie+lose+win;
        return String.format("%5d (+%d)", score-count, count);
    }
    public double getWinRate() {
        return winRate;
    }

}
