/*
 * Wraps one chat message read from a Realtime Database snapshot and keeps its sender's name and
 * avatar number current. The constructor copies the key, uid, content and timestamp out of the
 * snapshot. When the uid is non-empty, it then attaches value listeners to that user's profile
 * entries. Each change stores the new value and updates every registered observer with the item
 * itself. Those listeners stay attached until removeListener is called, so the owner must call it
 * when the item is dropped.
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

public class ChatRoomListItem implements Subject{
    private String key = "";
    private String uid = "";
    private String content = "";
    private long timestap;
    private String userName = "";
    private long userAvatar;
    private DatabaseReference userNameRef;
    private DatabaseReference userAvatarRef;
    private ValueEventListener userNameListener;
    private ValueEventListener userAvatarListener;
    private List<Observer> listObservers;

    public ChatRoomListItem(DataSnapshot ds){
        // Parsing must come first, because getUserData reads uid to build the profile paths, and
        // an empty uid skips both listeners.
        parseDataSnapshot(ds);
        getUserData();
    }

    @Override
    public void registerObserver(Observer o) {
        // The list is created on first registration; an observer added twice is stored twice and
        // updated twice.
        if(listObservers == null) listObservers = new ArrayList<>();
        listObservers.add(o);
    }

    @Override
    public void unRegisterObserver(Observer o) {
        if(listObservers == null) return;
        listObservers.remove(o);
    }

    @Override
    public void notifyObservers(Object msg) {
        if(listObservers == null) return;
        // Each observer receives this item, not msg, so observers read the fresh name and avatar
        // through the getters.
        for(int i = 0;i < listObservers.size();i++){
            listObservers.get(i).update(this);
        }
    }

    public void parseDataSnapshot(DataSnapshot ds){
        try {
            // Fields are set in order, so if a later read throws, the earlier ones keep their new
            // values and the rest keep their defaults, such as an empty content or a timestap of
            // 0.
            key = ds.getKey();
            uid = ds.child("uid").getValue()!=null ? ds.child("uid").getValue().toString() : "";
            content = ds.child("content").getValue()!=null ? ds.child("content").getValue().toString() : "";
            // A missing timestamp becomes 0; a value that cannot be read as Long throws and is
            // logged by the catch below.
            timestap = ds.child("timestamp").getValue()!=null ? ds.child("timestamp").getValue(Long.class) : 0;
        }
        catch (Exception ex){
            Log.d("error", "ChatRoomListItem.resolveDataSnapshot : " + ex.getMessage());
        }
    }

    private void getUserData(){
        if(uid!=null && !uid.equals("")){
            userNameRef = FirebaseDatabase.getInstance().getReference("/userProfile/users/" + uid).child("userName");
            userNameListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    // A null value leaves the current name unchanged and sends no notification.
                    if(snapshot.getValue() == null) return;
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
                    if(snapshot.getValue() == null) return;
                    // The cast expects the stored avatar number to arrive as a boxed long.
                    setUserAvatar((long)snapshot.getValue());
                    notifyObservers(null);
                }

                @Override
                public void onCancelled(DatabaseError error) {}
            };
            userAvatarRef.addValueEventListener(userAvatarListener);
        }
    }

    public void removeListener(){
        // Each reference is checked along with its listener, since both stay null when the uid was
        // empty and getUserData attached nothing.
        if(userNameRef!=null && userNameListener!=null){
            userNameRef.removeEventListener(userNameListener);
        }
        if(userAvatarRef!=null && userAvatarListener!=null){
            userAvatarRef.removeEventListener(userAvatarListener);
        }
    }

    public String getKey(){
        return key;
    }

    public String getUid(){
        return uid;
    }

    public String getContent(){
        return content;
    }

    public String getUserName(){
        return userName;
    }

    public long getUserAvatar(){
        return userAvatar;
    }

    public long getTimestamp(){
        return timestap;
    }

    public void setUserName(String value){
        userName = value;
    }

    public void setUserAvatar(long value){
        userAvatar = value;
    }
}
