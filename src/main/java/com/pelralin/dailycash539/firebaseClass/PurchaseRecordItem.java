/*
 * Turns a purchase record snapshot into fields and derives two things from them: a date string
 * from purchaseTime, and a type and count from the sku. When the record has a uid, it watches two
 * nodes of that user's profile, userAvatar and userName, each with its own listener. Every change
 * to either node is stored and triggers notifyObservers, which hands this item to each registered
 * Observer. disconnect detaches both listeners; it runs when the last observer unregisters or when
 * a notify finds no observers left.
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
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class PurchaseRecordItem implements Subject {

    /**
     * Created on first registration; null means no observer was ever added.
     */
    private List<Observer> listObservers;
    private DatabaseReference userNameRef;
    private ValueEventListener userNameRefListener;
    private DatabaseReference userAvatarRef;
    private ValueEventListener userAvatarListener;

    public final static String coin = "coin";
    public final static String vip = "vip";
    /**
     * This prefix is stripped from the sku before the rest is split into type and count.
     */
    private static String replaceAffix = "com.pelralin.dailycash539.";

    private String key ="";
    private String uid ="";
    private String date ="";
    private String sku ="";
    private String orderId ="";
    private long purchaseTime;
    private long version;
    private String type = "";
    private long count;
    private String userName = "";
    private long userAvatar;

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
            return ;
        }

        listObservers.remove(observer);

        // Once no observer remains, both profile listeners are detached.
        if (listObservers.size() <= 0) {
            disconnect();
        }
    }

    @Override
    public void notifyObservers(Object data) {

        if (listObservers == null) {
            return ;
        }

        for (int i = 0; i < listObservers.size(); i++) {
            Observer observer = listObservers.get(i);
            // Each observer receives this item, so it reads the updated name or avatar through the
            // getters.
            observer.update(this);
        }

        if (listObservers.size() <= 0) {
            disconnect();
        }
    }

    public PurchaseRecordItem(DataSnapshot dataSnapshot) {
        resolveDataSnapshot(dataSnapshot);
        getUserData();
    }

    public void resolveDataSnapshot(DataSnapshot dataSnapshot) {

        key = dataSnapshot.getKey();

        // A null child value gives "" for the string fields and 0 for the numeric ones.
        uid = dataSnapshot.child("uid").getValue() != null ?
                dataSnapshot.child("uid").getValue(String.class) :
                "";

        sku = dataSnapshot.child("sku").getValue() != null ?
                dataSnapshot.child("sku").getValue(String.class) :
                "";

        orderId = dataSnapshot.child("orderId").getValue() != null ?
                dataSnapshot.child("orderId").getValue(String.class) :
                "";

        purchaseTime = dataSnapshot.child("purchaseTime").getValue() != null ?
                (long) dataSnapshot.child("purchaseTime").getValue() :
                0;

        version = dataSnapshot.child("version").getValue() != null ?
                (long) dataSnapshot.child("version").getValue() :
                0;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // The zone is fixed at GMT+8 rather than taken from the device, so the text is the same
        // everywhere. For example, purchaseTime 0 gives "1970-01-01 08:00".
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        date = formatter.format(purchaseTime);

        // This must follow the sku read, because type and count are derived from sku.
        setItemData();
    }

    public void getUserData() {
        // With no uid, neither listener is created and both userName and userAvatar keep their
        // defaults.
        if (uid == null || uid.equals("")) {
            return;
        }
        userAvatarRef =
                FirebaseDatabase.getInstance()
                        .getReference("userProfile/users/" + uid)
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
            @Override public void onCancelled(DatabaseError databaseError) {}
        };

        // This is the same profile node as the avatar, but the userName child.
        userNameRef =
                FirebaseDatabase.getInstance()
                        .getReference("userProfile/users/" + uid)
                        .child("userName");

        userNameRefListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists() && dataSnapshot.getValue() != null) {
                    try {
                        // If the value cannot be read as a String, the caught exception leaves the
                        // name empty.
                        userName = dataSnapshot.getValue(String.class);
                    } catch (Exception e) {
                        userName = "";
                    }
                } else {
                    userName = "";
                }
                notifyObservers(null);
            }
            @Override public void onCancelled(DatabaseError databaseError) {
            }
        };

        // Each listener reports on its own, so observers get separate updates for the name and for
        // the avatar.
        userNameRef.addValueEventListener(userNameRefListener);
        userAvatarRef.addValueEventListener(userAvatarListener);
    }

    public void disconnect() {
        // The null checks skip the detach when getUserData returned early and never set the
        // references.
        if (userAvatarRef != null && userAvatarListener != null) {
            userAvatarRef.removeEventListener(userAvatarListener);
        }
        if (userNameRef != null && userNameRefListener != null) {
            userNameRef.removeEventListener(userNameRefListener);
        }
    }

    private void setItemData() {
        // An empty sku splits to a single element, so type becomes "" and count stays 0 through
        // the caught exception.
        if (sku == null) {
            return;
        }
        try {
            // "com.pelralin.dailycash539.coin.100" gives type "coin" and count 100. Without a second
            // segment, type is set but count stays 0, and the exception is swallowed.
            String[] arr = sku.replace(replaceAffix, "").split("\\.");
            type = arr[0];
            count = Long.parseLong(arr[1]);
        } catch (Exception e) {
        }
    }

    public String getOrderId() {
        return orderId;
    }
    public String getType() {
        return type;
    }
    public long getCount() {
        return count;
    }
    public String getUserName() {
        return userName;
    }
    public long getUserAvatar() {
        return userAvatar;
    }
    public long getVersion() {
        return version;
    }
    public long getPurchaseTime() {
        return purchaseTime;
    }
    public String getDate() {
        return date;
    }
    public String getUid() {
        return uid;
    }
    public String getKey() {
        return key;
    }
    public String getSku() {
        return sku;
    }
}
