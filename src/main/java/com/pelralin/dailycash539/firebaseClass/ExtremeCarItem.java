/*
 * Tracks one car entry under extremeCar/list and its up to ten passengers, pushing every change to
 * registered observers. The constructor only copies the key, number and passenger count.
 * startGetData attaches a value listener on the car, and each update re-parses all fields and
 * re-attaches a child listener on extremeCar/users/<key>. Every child there maps a user's uid to a
 * seat index, and resolveUser fills that seat and attaches a listener on the user's avatar.
 * Removing the last observer calls disconnect, which detaches the car, users and seat avatar
 * listeners.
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
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ExtremeCarItem implements Subject {
    /**
     * Fixed seat count: it sizes the seat arrays, bounds the seat index in resolveUser, and is the
     * passenger total at which isFullLoad turns true.
     */
    public static final int userCount = 10; //用戶數量
    private String key;
    private String formatPeriod = ""; //期別格式yyyy-MM-dd
    private long number = 0; //號碼
    private long passenger = 0; //目前乘客
    private long reward = 0; //獎金
    private boolean win = false;
    private boolean done = false;
    private boolean draw = false;
    private boolean connected = false; //是否已與資料庫連線
    private boolean getDataSuccessful = false; //是否已經取得過資料庫的該筆資訊

    private String[] userUid = new String[userCount]; //用戶UID
    private long[] userAvatar = new long[userCount]; //用戶頭像編號
    private DatabaseReference[] userAvatarRef = new DatabaseReference[userCount];
    private ValueEventListener[] userAvatarListener = new ValueEventListener[userCount];
    private DatabaseReference carDataRef;
    private DatabaseReference usersRef; //乘客資料路徑
    private ValueEventListener carDataListener;
    private ChildEventListener usersListener;

    private long period;
    private List<Observer> listObservers;

    public void registerObserver(Observer o){
        if(listObservers == null) listObservers = new ArrayList<>();
        listObservers.add(o);
    }

    @Override
    public void unRegisterObserver(Observer o) {
        if(listObservers == null) return;
        listObservers.remove(o);
        // Only removing an observer triggers this, so an item whose list was never created keeps
        // its listeners.
        if(listObservers.size()<=0){
            disconnect();
        }
    }

    @Override
    public void notifyObservers(Object msg) {
        if(listObservers == null) return;
        for(int i = 0;i < listObservers.size();i++){
            listObservers.get(i).update(this);
        }
    }

    //建構子
    public ExtremeCarItem(DataSnapshot ds){
        key = ds.getKey();
        setData(ds);
    }

    //設定部分資料
    public void setData(DataSnapshot ds){
        // Each field is overwritten only when present, so a partial snapshot keeps the earlier
        // number or passenger count.
        if(ds.child("number").getValue() != null)
            number = ds.child("number").getValue(Long.class);
        if(ds.child("passenger").getValue() != null)
            passenger = ds.child("passenger").getValue(Long.class);

    }

    //開始向資料庫取得資訊
    public void startGetData(){
        // The flag makes repeated calls attach nothing, so at most one car listener is added per
        // item.
        if(connected) return;
        connected = true;
        carDataRef = FirebaseDatabase.getInstance().getReference("extremeCar/list").child(key);
        carDataListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // A null value means the car entry does not exist, so the listeners are detached
                // and observers are not told.
                if(snapshot.getValue() == null){
                    disconnect();
                    return;
                }
                resolveDataSnapshot(snapshot);
                // Set after parsing, so observers checking it in update see the filled fields.
                getDataSuccessful = true;
                notifyObservers(null);
            }

            @Override
            public void onCancelled(DatabaseError error) { }
        };
        carDataRef.addValueEventListener(carDataListener);
    }

    //解析資料
    private void resolveDataSnapshot(DataSnapshot ds){
        setData(ds);
        reward = ds.child("reward").getValue()!=null ? ds.child("reward").getValue(Long.class) : 0;
        win = ds.child("win").getValue()!=null ? ds.child("win").getValue(Boolean.class) : false;
        done = ds.child("done").getValue()!=null ? ds.child("done").getValue(Boolean.class) : false;
        draw = ds.child("draw").getValue()!=null ? ds.child("draw").getValue(Boolean.class) : false;
        period = ds.child("period").getValue()!=null ? ds.child("period").getValue(Long.class) : 0;
        // period is read as epoch milliseconds and printed as a date in UTC+8; for example, a
        // period of 0 formats as 1970-01-01, since midnight UTC is 08:00 that day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        try{
            formatPeriod = format.format(period);
        } catch(Exception ex){
            Log.d("error", "ExtremeCarItem.resolveDataSnapshot : " + ex.getMessage());
        }
        // Runs on every car update. connectUsers removes the previous child listener first. The
        // new child listener again reports every existing passenger, and resolveUser replaces each
        // seat's avatar listener rather than adding a second one.
        connectUsers(); //解析結束後，開始向DB取得車上的乘客資料
    }

    //解析乘客，在ChildListener.onChildAdded()呼叫
    public void resolveUser(DataSnapshot ds){
        Long seat = ds.getValue(Long.class);
        // Only seats 0 to 9 are kept; a null, negative or too-large seat, such as 10, is ignored.
        if(seat == null || seat < 0 || seat >= userCount) return;
        int i = seat.intValue();
        String key = ds.getKey(); //用戶uid
        userUid[i] = key;
        // A seat reported again or given to another user first loses its old avatar listener, so
        // each seat has at most one active avatar listener.
        if(userAvatarRef[i]!=null && userAvatarListener[i]!=null){
            userAvatarRef[i].removeEventListener(userAvatarListener[i]);
        }
        userAvatarRef[i] = FirebaseDatabase.getInstance().getReference("userProfile/users/" + key).child("userAvatar");
        userAvatarListener[i] = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Object av = snapshot.getValue();
                // A missing avatar is stored as 0; i is the seat index captured when this listener
                // was made.
                userAvatar[i] = av==null ? 0 : (long)av;
                notifyObservers(null);
            }

            @Override
            public void onCancelled(DatabaseError error) {}
        };
        userAvatarRef[i].addValueEventListener(userAvatarListener[i]);
    }

    //向DB連線，每加入一位乘客時取得其Id與Avatar
    private void connectUsers(){
        if(usersRef!=null && usersListener!=null){
            usersRef.removeEventListener(usersListener);
        }
        usersRef = FirebaseDatabase.getInstance().getReference("extremeCar/users/" + key);
        usersListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildKey) {
                resolveUser(snapshot);
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildKey) {}

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {}

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildKey) {}

            @Override
            public void onCancelled(DatabaseError error) {}
        };
        usersRef.addChildEventListener(usersListener);
    }

    //中斷與資料庫的連線
    public void disconnect(){
        if(carDataRef!=null && carDataListener!=null){
            carDataRef.removeEventListener(carDataListener);
        }
        if(usersRef!=null && usersListener!=null){
            usersRef.removeEventListener(usersListener);
        }
        // userUid.length equals userCount, so this walks every seat slot; slots never filled hold
        // null references and are skipped.
        for(int i = 0;i < userUid.length;i++){
            if(userAvatarRef[i]!=null && userAvatarListener[i]!=null){
                userAvatarRef[i].removeEventListener(userAvatarListener[i]);
            }
        }
    }

    public String getKey(){return key;}
    public boolean isWin() {return win;}
    public boolean isDone(){return done;}
    public boolean isDraw(){return draw;}
    public boolean isConnected(){return connected;}
    public boolean isGetDataSuccessful(){return getDataSuccessful;}
    public long getPeriod(){return period;}
    public String[] getUserUid(){return userUid;}
    public long[] getUserAvatar(){return userAvatar;}
    public long getNumber(){return number;}
    public String getFormatPeriod(){return formatPeriod;}
    public long getReward(){return reward;}
    public long getPassenger(){return passenger;}
    /**
     * passenger comes from the car entry, not from counting filled seats in userUid.
     */
    public boolean isFullLoad(){return passenger >= userCount;}

    public boolean isJoin(){
        // Returns true only when the car is not drawn, done or full, at least one seat is empty,
        // and the logged-in uid holds no seat. For example, if seats 0 to 8 hold other users, seat
        // 9 is null and passenger is 9, then empty becomes 1 and the result is true. If the
        // logged-in uid sat in seat 2, the loop would stop there and the result would be false.
        if(draw || done || isFullLoad()) return false;
        boolean isJoin = false;
        int empty = 0;
        String loginUid = UserProfile.get().getUid();
        for(int i = 0;i < userUid.length;i++){
            if(userUid[i] == null){
                empty++;
                continue;
            }
            if(userUid[i].equals(loginUid)){
                isJoin = true;
                break;
            }
        }

        if(empty == 0 || isJoin) return false;
        return true;
    }

}
