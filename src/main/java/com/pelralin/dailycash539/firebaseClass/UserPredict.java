/*
 * Mirrors one user's lottery predictions, score statistics, name, avatar and investor counts from
 * Firebase Realtime Database into memory and reports changes to registered observers. startGetData
 * attaches a listener per database path, and each listener rewrites its own field, then calls
 * notifyObservers, which hands this object to every observer's update. Predictions are held
 * newest-first as Numbers, one per period key, and lookups such as getInvestUserCount and
 * isNextPredict read index 0. Subscribe and invest state are fetched only when the viewed uid
 * differs from the signed-in user's uid. Unregistering the last observer calls disconnect, which
 * detaches whatever listeners were attached.
 */
package com.pelralin.dailycash539.firebaseClass;

import android.util.Log;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.interfaces.Subject;
import com.pelralin.dailycash539.singletonClass.UserProfile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class UserPredict implements Subject {
    private List<Observer> listObservers;
    private String uid, userName = "";
    private long userAvatar = 0;
    private double evaluationScore = 0d;
    private double winRate = 0d;        //中獎率
    private double accuracy = 0d;       //準確率
    private List<Numbers> numbersList;
    private List<String> subscribe, invest;

    private ChildEventListener userPredictListener;
    private ValueEventListener userScoreListener, userNameListener, userAvatarListener, subscribeListener,
                                investListener, investUserCountListener;
    private DatabaseReference userPredictRef, userScoreRef, userNameRef, userAvatarRef, subscribeRef, investRef, investUserCountRef;

    private Map<String, Object> investUserCount;

    @Override
    public void registerObserver(Observer o) {
        // Created on first registration; add does not check for duplicates, so an observer
        // registered twice is updated twice per change.
        if (listObservers == null) listObservers = new ArrayList<Observer>();
        listObservers.add(o);
    }

    @Override
    public void unRegisterObserver(Observer o) {
        if (listObservers == null) return;
        listObservers.remove(o);
        // Reaching zero observers detaches all database listeners, so a screen that re-registers
        // later must call startGetData again to receive data.
        if (listObservers.size() <= 0) disconnect();
    }

    @Override
    public void notifyObservers(Object arg) {
        if (listObservers == null) return;
        // The arg parameter is ignored; observers always receive this object and read whatever
        // fields they need from it.
        for (int x = 0; x<listObservers.size(); x++) listObservers.get(x).update(this);
    }

    /**
     * Nothing is attached here; data flows only after startGetData is called.
     */
    public UserPredict(String uid) {
        numbersList = new ArrayList<>();
        subscribe = new ArrayList<>();
        invest = new ArrayList<>();
        investUserCount = new HashMap<>();
        this.uid = uid;
    }

    public void startGetData() {
        // A null or empty uid would build an invalid child path, so no listener is attached and
        // the object stays at its defaults.
        if (uid == null || uid.equals("")) return;
        connectPredictData();
        connectUserScore();
        connectUserData();
        connectInvestUserCount();
        if (!uid.equals(UserProfile.get().getUid())) {
            connectSubscribe();
            connectInvest();
        }
    }

    /**
     * Each removal is guarded because a given connect method may never have run, for example
     * subscribe and invest when viewing one's own profile.
     */
    public void disconnect() {
        if (userPredictRef != null && userPredictListener != null) userPredictRef.removeEventListener(userPredictListener);
        if (userScoreRef != null && userScoreListener != null) userScoreRef.removeEventListener(userScoreListener);
        if (userNameRef != null && userNameListener != null) userNameRef.removeEventListener(userNameListener);
        if (userAvatarRef != null && userAvatarListener != null) userAvatarRef.removeEventListener(userAvatarListener);
        if (subscribeRef != null && subscribeListener != null) subscribeRef.removeEventListener(subscribeListener);
        if (investRef != null && investListener != null) investRef.removeEventListener(investListener);
        if (investUserCountRef != null && investUserCountListener != null) investUserCountRef.removeEventListener(investUserCountListener);
    }

    //下載使用者的預測資料
    public void connectPredictData() {
        // Firebase replays every existing child through onChildAdded when the listener is
        // attached, so the list is emptied first to avoid duplicates if this method runs again.
        numbersList.clear();
        userPredictRef = FirebaseDatabase.getInstance().getReference("/predict/userPredict").child(uid);
        userPredictListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                if (dataSnapshot.getValue() == null) return;
                Numbers element = new Numbers(dataSnapshot);
                //加入至陣列最前，目的是最新的預測在最上面
                numbersList.add(0, element);
                notifyObservers(null);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                // Finds the prediction whose period equals the changed child's key and re-parses
                // it in place; if no period matches, nothing changes and no notification is sent.
                for (int x = 0; x < numbersList.size(); x++) {
                    if (numbersList.get(x).getPeriod().equals(dataSnapshot.getKey())) {
                        numbersList.get(x).resolveDataSnapshot(dataSnapshot);
                        notifyObservers(null);
                        break;
                    }
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                // Removes only the first entry whose period matches the removed key.
                for (int x = 0; x < numbersList.size(); x++) {
                    if (numbersList.get(x).getPeriod().equals(dataSnapshot.getKey())) {
                        numbersList.remove(x);
                        notifyObservers(null);
                        break;
                    }
                }
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        // Attaching immediately fires onChildAdded once per existing child, then again for each
        // child added later.
        userPredictRef.addChildEventListener(userPredictListener);
    }

    //下載使用者預測資料的評分
    private void connectUserScore() {
        userScoreRef = FirebaseDatabase.getInstance().getReference("/predict/userScore/").child(uid);
        userScoreListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing score node resets all three statistics to zero so values from an
                // earlier snapshot do not linger.
                if (!dataSnapshot.exists()) {
                    evaluationScore = 0;
                    winRate = 0;
                    accuracy = 0;
                    notifyObservers(null);
                    return;
                }
                try {
                    // getValue returns null for an absent child, and unboxing it into a double
                    // throws; the catch then leaves the fields assigned so far updated and the
                    // rest unchanged, without notifying. For example, if only winRate is missing,
                    // evaluationScore takes the new value while winRate and accuracy keep their
                    // old ones.
                    evaluationScore = dataSnapshot.child("evaluationScore").getValue(Double.class);
                    winRate = dataSnapshot.child("winRate").getValue(Double.class);
                    accuracy = dataSnapshot.child("accuracy").getValue(Double.class);
                    notifyObservers(null);
                } catch (Exception e) {
                    Log.d("error", "UserPredict.connectUserScore() : " + e.getMessage());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        userScoreRef.addValueEventListener(userScoreListener);
    }

    //下載使用者帳號資料
    private void connectUserData() {
        // Name and avatar are watched as two separate children, so each arrives and notifies on
        // its own.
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
                // Firebase delivers integer values as Long, which this cast unboxes into the
                // avatar field.
                setUserAvatar((long) dataSnapshot.getValue());
                notifyObservers(null);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        userAvatarRef.addValueEventListener(userAvatarListener);
    }

    //下載訂閱資訊
    private void connectSubscribe() {
        String fromUid = UserProfile.get().getUid();
        String toUid = uid;
        // Repeats startGetData's self check so a direct call also skips the signed-in user's own
        // uid.
        if (toUid.equals(fromUid)) return;   //訂閱自己
        // Path is /predict/subscribe/{viewed uid}/{signed-in uid}; the keys of its children become
        // the subscribe list that isSubscribe searches.
        subscribeRef = FirebaseDatabase.getInstance().getReference("/predict/subscribe/" + toUid).child(fromUid);
        subscribeListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Cleared before rebuilding so a deleted node yields an empty list rather than
                // stale keys.
                subscribe.clear();
                if (dataSnapshot.exists())
                    for (DataSnapshot element : dataSnapshot.getChildren()) subscribe.add(element.getKey());
                notifyObservers(null);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        subscribeRef.addValueEventListener(subscribeListener);
    }

    //下載投資資訊
    private void connectInvest() {
        String fromUid = UserProfile.get().getUid();
        String toUid = uid;
        if (toUid.equals(fromUid)) return;   //投資自己
        // Same layout as subscribe: viewed uid, then signed-in uid, with child keys collected into
        // invest for isInvest.
        investRef = FirebaseDatabase.getInstance().getReference("predict/invest/investList/" + toUid).child(fromUid);
        investListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                invest.clear();
                if (dataSnapshot.exists())
                    for (DataSnapshot element : dataSnapshot.getChildren()) invest.add(element.getKey());
                notifyObservers(null);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        investRef.addValueEventListener(investListener);
    }

    //下載投資人數
    private void connectInvestUserCount() {
        String toUid = uid;
        investUserCountRef = FirebaseDatabase.getInstance().getReference("predict/invest/investUserCount/" + toUid);
        investUserCountListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Rebuilt from scratch on every change; each child key maps to its raw value, and
                // getInvestUserCount reads the entry for the newest period key.
                investUserCount.clear();
                if (dataSnapshot.exists())
                    for (DataSnapshot element : dataSnapshot.getChildren()) investUserCount.put(element.getKey(), element.getValue());
                notifyObservers(null);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        investUserCountRef.addValueEventListener(investUserCountListener);
    }

    public boolean isInvest (String uid) {
        return invest.contains(uid);
    }
    public boolean isSubscribe (String uid) {
        return subscribe.contains(uid);
    }
    //檢查是否有未開獎的預測資料
    public boolean isNextPredict () {
        // True only when the newest prediction is neither drawn nor done; an empty list gives
        // false.
        if (numbersList != null && numbersList.size() > 0)
            return !numbersList.get(0).isDraw() && !numbersList.get(0).isDone();
        return false;
    }
    //檢查是否最後預測的資料
    public boolean isLastPredict (String period) {
        if (numbersList != null && numbersList.size() > 0) return numbersList.get(0).getPeriod().equals(period);
        return false;
    }
    //取得最後預測期數的投資人數
    public long getInvestUserCount() {
        // With no predictions getLastKey returns "", and the lookup falls through to 0 when that
        // key has no entry. A present value is cast to long, matching Firebase's Long for whole
        // numbers.
        if (investUserCount.get(getLastKey()) != null) return (long) investUserCount.get(getLastKey());
        return 0;
    }

    public Numbers getNumbersList(int key) {
        // Only emptiness is checked; an index outside 0..size-1 on a non-empty list throws
        // IndexOutOfBoundsException.
        if (numbersList != null && numbersList.size()> 0) return numbersList.get(key);
        else return null;
    }

    //取得最後的預測期數
    public String getLastKey() {
        // Index 0 is the newest period because onChildAdded inserts at the front.
        if (numbersList != null && numbersList.size()> 0) return numbersList.get(0).getPeriod();
        else return "";
    }

    public int getNumListSize () {
        return numbersList == null? 0 : numbersList.size();
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(long userAvatar) {
        this.userAvatar = userAvatar;
    }

    public double getEvaluationScore() {
        return evaluationScore;
    }

    public double getWinRate() {
        return winRate;
    }

    public double getAccuracy() {
        return accuracy;
    }

    /**
     * One prediction entry parsed from a child snapshot whose key is the period;
     * resolveDataSnapshot can be called again to refresh it in place.
     */
    public static class Numbers {
        private List<String> numKey;    //預測的數字key
        private List<Boolean> numWin;   //每個預測中獎結果
        private String period;          //下注期數
        private String formatPeriod;    //格式化的下注期數
        private boolean done;           //預測下注是否已開獎處理
        private boolean draw;           //預測下注是否已開獎

        public Numbers(DataSnapshot data) {
            period = "";
            formatPeriod = "";
            done = false;
            draw = false;
            numKey = new ArrayList<>();
            numWin = new ArrayList<>();
            // Defaults are set first so a snapshot that fails to parse still leaves empty strings,
            // false flags and empty lists.
            resolveDataSnapshot(data);
        }

        public void resolveDataSnapshot(DataSnapshot data) {
            try {
                if(data.getKey() != null) {
                    period = data.getKey();
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd", Locale.getDefault());
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                    // The period key is parsed as epoch milliseconds and formatted as month/day in
                    // GMT+8; key "0" becomes "01/01". A non-numeric key throws here, and the catch
                    // skips the rest of the parse, so done, draw and the number lists keep their
                    // previous values.
                    formatPeriod = sdf.format(Long.parseLong(period));
                }
                //開獎完成會有winScore與winCount兩個資料
                done = data.child("winScore").exists() && data.child("winCount").exists();
                // An absent draw child means not drawn.
                draw = data.child("draw").exists() ? data.child("draw").getValue(Boolean.class) : false;

                numKey.clear();
                numWin.clear();
                for (DataSnapshot numPredict : data.child("number").getChildren()) {
                    // Underscores are stripped from each number key, so "_7" becomes "7"; keys and
                    // results are appended in pairs to keep both lists aligned by index.
                    String key = numPredict.getKey().replaceAll("_", "");
                    Boolean value = numPredict.getValue(Boolean.class);
                    numKey.add(key);
                    numWin.add(value);
                }

            } catch (Exception e) {
                Log.d("error", "UserPredict.Number.resolveDataSnapshot : " + e.getMessage());
            }
        }

        public String getFormatPeriod() {
            return formatPeriod;
        }

        public String getPeriod() {
            return period;
        }

        public boolean isDone() { return done; }

        public boolean isDraw() { return draw; }

        public List<String> getNumKey() {
            return numKey;
        }

        public List<Boolean> getNumWin() {
            return numWin;
        }

        public int getNumSize() {
            // Returns 0 when the lists differ in length so a caller indexing both by the same
            // position stays in range.
            if (numKey.size() == numWin.size()) return numKey.size();
            else return 0;
        }
    }
}
