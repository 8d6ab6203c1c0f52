/*
 * Mirrors one user's block list from the Firebase Realtime Database into an in-memory list of
 * uids, through one process-wide instance. connectData attaches a child listener under
 * userProfile/blockList/<uid>. Each added or removed child updates blockList and then notifies
 * every registered observer with the instance itself. initialize detaches that listener and swaps
 * in a fresh, empty instance, so callers must call get() again afterwards rather than keep the old
 * one.
 */
package com.pelralin.dailycash539.singletonClass;

import android.util.Log;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.interfaces.Subject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * The uids the user has blocked (userProfile/blockList/<uid>), kept in step with the database.
 * Observers get this instance on every change.
 */
public class BlockData implements Subject {
    private static BlockData blockData = new BlockData();

    public static BlockData get() {
        return blockData;
    }

    private final List<String> blockList = new ArrayList<>();
    private List<Observer> listObservers = new ArrayList<>();
    private DatabaseReference blockListRef;
    /**
     * Firebase fires onChildAdded for every child already present when the listener is attached,
     * so the list fills with the stored entries before any live changes arrive.
     */
    private final ChildEventListener blockListListener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            blockList.add(dataSnapshot.getKey());
            // The argument is ignored, because notifyObservers always sends this instance.
            notifyObservers(null);
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {
        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {
            blockList.remove(dataSnapshot.getKey());
            notifyObservers(null);
        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    private BlockData() {
    }

    /**
     * Observers registered on the old instance are not carried over to the new one, which starts
     * with empty lists.
     */
    public void initialize() {
        if (blockListRef != null)
            blockListRef.removeEventListener(blockListListener);
        try {
            Constructor<BlockData> constructor = BlockData.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            blockData = constructor.newInstance();
        } catch (Exception e) {
            Log.d("error", "BlockData.deleteClass() : " + e.getMessage());
        }
    }

    /**
     * Until this runs, blockList stays empty and no observer is notified.
     */
    public void connectData(String uid) {
        blockListRef = FirebaseDatabase.getInstance().getReference("userProfile/blockList/").child(uid);
        blockListRef.addChildEventListener(blockListListener);
    }

    public List<String> getBlockList() {
        return blockList;
    }

    @Override
    public void registerObserver(Observer observer) {
        listObservers.add(observer);
    }

    @Override
    public void unRegisterObserver(Observer observer) {
        listObservers.remove(observer);
    }

    @Override
    public void notifyObservers(Object data) {
        for (int i = 0; i < listObservers.size(); i++)
            listObservers.get(i).update(this);
    }
}
