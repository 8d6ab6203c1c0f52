/*
 * Keeps one app-wide copy of the signed-in user's profile, prediction list and mission state,
 * mirrored live from Firebase Realtime Database and pushed to registered observers.
 * connectUserProfile(uid, listener) first checks the account's createDate record; when it exists,
 * it stores the uid and attaches listeners for profile fields, predictions and missions, and
 * writes login timestamps. Each listener callback updates shared fields and then calls
 * notifyObservers, which hands this object to every observer. createAccount writes a creation
 * request and waits for a result code. clear() detaches the listeners, and initialize() swaps in a
 * blank shared instance.
 */
package com.pelralin.dailycash539.singletonClass;

import android.content.Context;
import android.util.Log;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.pelralin.dailycash539.dialogs.BaseDialog;
import com.pelralin.dailycash539.firebaseClass.UserPredict;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.interfaces.ResultListener;
import com.pelralin.dailycash539.interfaces.Subject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserProfile implements Subject
{
    /**
     * Mission progress held as a map from mission name to an integer state, filled by the mission
     * child listener one child at a time.
     */
    public class Mission
    {
        /**
         * Live map returned by getState(), so callers see later updates and can also change it.
         */
        private Map<String, Integer> state;

        public Mission()
        {
            state = new HashMap<>();
        }

        /**
         * Called for both added and changed children, so put() either inserts or overwrites the
         * entry for that key.
         */
        private void resolveDataSnapshot(DataSnapshot dataSnapshot)
        {
            // Numeric values come back from Firebase as Long, so the cast holds for integer data;
            // a null value is stored as 0 rather than skipped.
            int value = dataSnapshot.getValue() != null ? ((Long) dataSnapshot.getValue()).intValue() : 0;
            String key = dataSnapshot.getKey() != null ? dataSnapshot.getKey() : "";

            state.put(key, value);
        }

        /**
         * Removes the entry so a deleted mission counts as missing, which isAllFinish treats as
         * state 0.
         */
        private void removeData(DataSnapshot dataSnapshot)
        {
            String key = dataSnapshot.getKey() != null ? dataSnapshot.getKey() : "";
            state.remove(key);
        }

        public Map<String, Integer> getState()
        {
            return state;
        }

        /**
         * True only when every name in the event-handler Mission.MISSIONS list has a state above
         * 1; for example a state of 1 or a missing name makes it false.
         */
        public boolean isAllFinish()
        {
            for (String mission : com.pelralin.dailycash539.eventHandlers.Mission.MISSIONS)
            {
                Integer finish = state.get(mission);
                // A missing entry is read as 0, so it fails the same way as an unfinished mission.
                if ((finish == null ? 0 : finish) <= 1)
                    return false;
            }
            return true;
        }

        /**
         * Returns true when there is no "watchAds" entry at all, or when any stored state equals
         * exactly 1; otherwise false, so a map such as {watchAds=2, login=0} gives false.
         */
        public boolean isCompleted()
        {
            if (state.get("watchAds") == null)
                return true;

            // Unboxing each Integer here relies on resolveDataSnapshot never storing null.
            for (Integer finish : state.values())
            {
                if (finish == 1)
                    return true;
            }
            return false;
        }
    }

    /**
     * Prediction entries for the current user, rebuilt from the whole snapshot each time the
     * prediction node changes.
     */
    public class Predict
    {
        /**
         * Ordered newest-first relative to the snapshot: index 0 holds the last child the snapshot
         * returned.
         */
        private List<UserPredict.Numbers> numbersList;

        public Predict()
        {
            numbersList = new ArrayList<>();
        }

        public Predict(DataSnapshot dataSnapshot)
        {
            numbersList = new ArrayList<>();
            resolveDataSnapshot(dataSnapshot);
        }

        /**
         * Inserting each child at index 0 reverses the snapshot order, so children a, b, c end up
         * as [c, b, a].
         */
        private void resolveDataSnapshot(DataSnapshot dataSnapshot)
        {
            for (DataSnapshot data : dataSnapshot.getChildren())
                numbersList.add(0, new UserPredict.Numbers(data));
        }

        /**
         * Looks only at element 0, the last child in snapshot order, and is true when it is
         * neither a draw nor done; an empty list gives false.
         */
        public boolean isNextPredict()
        {
            return numbersList != null && numbersList.size() > 0 && !numbersList.get(0).isDraw() && !numbersList.get(0).isDone();
        }
    }

    /**
     * Observers are notified in registration order; registering the same observer twice makes it
     * receive each update twice.
     */
    private List<Observer> listObservers = new ArrayList<>();

    /**
     * Created eagerly when the class loads, so get() never returns null; initialize() is the only
     * place that replaces it.
     */
    private static UserProfile userProfile = new UserProfile();
    /**
     * Empty until connectUserProfile succeeds; connectResponseMessage and createAccount test for
     * the empty string, and every path built from it depends on it being set first.
     */
    private String uid = "";
    private String userName = "";
    private long userAvatar;
    private long coin;
    private long admin;
    private boolean vip;
    private long popularity;
    private long winPK;
    private long vipDeadline;
    private long freeCoin;
    private long giftBoxCount;
    private long postPaperCount;
    private long raiseCoin;
    private long inheritFB;
    private String phone = "";

    /**
     * Each reference/listener pair is kept so disconnectUserProfileListener can detach exactly the
     * listener that was attached.
     */
    private DatabaseReference userProfileRef;
    private ChildEventListener userProfileDataListener;

    private DatabaseReference responseMessageRef;
    private ChildEventListener responseMessageListener;

    private DatabaseReference userPredictRef;
    private ValueEventListener userPredictListener;
    private Predict predict;

    private DatabaseReference userMissionRef;
    private ChildEventListener userMissionListener;
    private Mission mission;

    private UserProfile()
    {

    }

    @Override
    public void registerObserver(Observer observer)
    {
        if (listObservers == null)
            listObservers = new ArrayList<>();

        listObservers.add(observer);
    }

    @Override
    public void unRegisterObserver(Observer observer)
    {
        if(listObservers == null)
            return;

        listObservers.remove(observer);
    }

    /**
     * The data argument is ignored; every observer receives this profile and reads whatever fields
     * it needs.
     */
    @Override
    public void notifyObservers(Object data)
    {
        if (listObservers == null)
            return;

        // An index loop instead of an iterator, so an observer that registers or unregisters
        // during update does not cause a ConcurrentModificationException.
        for (int i = 0; i < listObservers.size(); i++)
            listObservers.get(i).update(this);
    }

    /**
     * Callers that cache this reference keep the old object after initialize() has replaced the
     * shared one.
     */
    public static UserProfile get()
    {
        return userProfile;
    }

    //清空資料，但不通知
    public void initialize()
    {
        // Builds a new instance through the private constructor, so later get() calls see default
        // fields; the replaced object keeps its listeners and observers, and clear() is the call
        // that detaches the Firebase listeners.
        try
        {
            Constructor<UserProfile> constructor = UserProfile.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            userProfile = constructor.newInstance();
        }
        catch (Exception e)
        {
            Log.d("error", "UserProfile.deleteClass() : " + e.getMessage());
        }
    }

    /**
     * Detaches all four Firebase listeners but leaves field values and observers as they are.
     */
    public void clear()
    {
        disconnectUserProfileListener();
    }

    /**
     * A value listener delivers the whole prediction node on attach and on every change, so each
     * callback replaces predict outright instead of patching it.
     */
    private void connectUserPredict()
    {
        userPredictRef = FirebaseDatabase.getInstance().getReference("predict/userPredict/" + uid);
        userPredictListener = new ValueEventListener()
        {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {
                predict = new Predict(dataSnapshot);
                notifyObservers(null);
            }

            @Override
            public void onCancelled(DatabaseError databaseError)
            {

            }
        };
        userPredictRef.addValueEventListener(userPredictListener);
    }

    /**
     * Maps one child of the user's profile node onto its field by key; unknown keys change nothing
     * but still trigger a notification.
     */
    private void setUserData(DataSnapshot dataSnapshot)
    {
        // A null value is ignored here; actual deletions arrive through onChildRemoved and
        // removeUserData instead.
        if (dataSnapshot.getKey() == null || dataSnapshot.getValue() == null)
            return;

        // A value of the wrong type, such as a coin stored as 12.5 (read back as Double), throws
        // ClassCastException on the cast below.
        try
        {
            switch (dataSnapshot.getKey())
            {
                case "admin":
                    setAdmin((Long) dataSnapshot.getValue());
                    break;

                case "userName":
                    setUserName(dataSnapshot.getValue().toString());
                    break;

                case "userAvatar":
                    setUserAvatar((Long) dataSnapshot.getValue());
                    break;

                case "coin":
                    setCoin((Long) dataSnapshot.getValue());
                    break;

                case "freeCoin":
                    setFreeCoin((Long) dataSnapshot.getValue());
                    break;

                case "raiseCoin":
                    setRaiseCoin((Long) dataSnapshot.getValue());
                    break;

                case "giftBoxCount":
                    setGiftBoxCount((Long) dataSnapshot.getValue());
                    break;

                case "postPaperCount":
                    setPostPaperCount((Long) dataSnapshot.getValue());
                    break;

                case "vipDeadline":
                    setVipDeadline((Long) dataSnapshot.getValue());
                    break;

                case "vip":
                    setVip((Boolean) dataSnapshot.getValue());
                    break;

                case "popularity":
                    setPopularity((Long) dataSnapshot.getValue());
                    break;

                case "winPK":
                    setWinPK((Long) dataSnapshot.getValue());
                    break;

                case "inheritFB":
                    setInheritFB((Long) dataSnapshot.getValue());
                    break;

                case "phone":
                    setPhone(dataSnapshot.getValue().toString());
                    break;

                default:
                    break;
            }
            notifyObservers(null);
        }
        catch (Exception e)
        {
            // On a bad value the field is reset to its default through removeUserData, which also
            // notifies observers, so a malformed entry reads as absent rather than stale.
            removeUserData(dataSnapshot);
            Log.d("error", "UserProfile.setUserData() : " + e.getMessage());
        }
    }

    /**
     * Resets the field named by the removed child to 0, false or the empty string, then notifies
     * observers.
     */
    private void removeUserData(DataSnapshot dataSnapshot)
    {
        if (dataSnapshot.getKey() == null)
            return;

        try
        {
            switch (dataSnapshot.getKey())
            {
                case "admin":
                    setAdmin(0L);
                    break;

                case "userName":
                    setUserName("");
                    break;

                case "userAvatar":
                    setUserAvatar(0L);
                    break;

                case "coin":
                    setCoin(0L);
                    break;

                case "freeCoin":
                    setFreeCoin(0L);
                    break;

                case "raiseCoin":
                    setRaiseCoin(0L);
                    break;

                case "giftBoxCount":
                    setGiftBoxCount(0L);
                    break;

                case "postPaperCount":
                    setPostPaperCount(0L);
                    break;

                // Either key resets both values, because isVip needs both the flag and a future
                // deadline.
                case "vipDeadline":
                case "vip":
                    setVipDeadline(0L);
                    setVip(false);
                    break;

                case "popularity":
                    setPopularity(0L);
                    break;

                case "winPK":
                    setWinPK(0L);
                    break;

                case "inheritFB":
                    setInheritFB(0L);
                    break;

                case "phone":
                    setPhone("");
                    break;

                default:
                    break;
            }
            notifyObservers(null);
        }
        catch (Exception e)
        {
            Log.d("error", "UserProfile.removeUserData() : " + e.getMessage());
        }
    }

    /**
     * Child listener on the user's mission-state node, so each mission arrives, changes or
     * disappears as a separate callback.
     */
    private void connectUserMission()
    {
        userMissionRef = FirebaseDatabase.getInstance().getReference("mission/state/" + uid);
        userMissionListener = new ChildEventListener()
        {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s)
            {
                setMissionData(dataSnapshot);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s)
            {
                setMissionData(dataSnapshot);
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot)
            {
                removeMissionData(dataSnapshot);
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s)
            {

            }

            @Override
            public void onCancelled(DatabaseError databaseError)
            {

            }
        };
        userMissionRef.addChildEventListener(userMissionListener);
    }

    /**
     * Creates the Mission lazily on the first child, so mission stays null until data arrives and
     * getMission returns a throwaway empty one before then.
     */
    private void setMissionData(DataSnapshot dataSnapshot)
    {
        if (mission == null)
            mission = new Mission();

        mission.resolveDataSnapshot(dataSnapshot);
        notifyObservers(null);
    }

    private void removeMissionData(DataSnapshot dataSnapshot)
    {
        if (mission == null)
            mission = new Mission();

        mission.removeData(dataSnapshot);
        notifyObservers(null);
    }

    /**
     * Shows each pending response message as a dialog and then deletes it from the database, so it
     * is shown once. Needs the uid set first, so it belongs after a successful connectUserProfile.
     */
    public void connectResponseMessage(Context context)
    {
        // Without a uid the path would point at the parent node of all users, so nothing is
        // attached.
        if (uid == null || uid.equals(""))
            return;

        responseMessageRef = FirebaseDatabase.getInstance().getReference("userProfile/responseMessage/" + uid);
        responseMessageListener = new ChildEventListener()
        {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s)
            {
                // onChildAdded also fires for every child already present when the listener
                // attaches, so messages left from earlier are shown on connect.
                if (dataSnapshot.getValue() == null)
                    return;

                String referenceKey = dataSnapshot.getKey();

                // Not cancelable, so the user must press the positive button; title and message
                // are set only when those children exist.
                BaseDialog dialog = new BaseDialog.Builder(context)
                        .setCancelable(false)
                        .setPositiveButton("確認")
                        .build();

                if (dataSnapshot.child("title").getValue() != null)
                {
                    String title = dataSnapshot.child("title").getValue().toString();
                    dialog.setTitle(IconUtils.transFormat(context, title));
                }

                if (dataSnapshot.child("message").getValue() != null)
                {
                    String message = dataSnapshot.child("message").getValue().toString();
                    dialog.setMessage(IconUtils.transFormat(context, message));
                }
                dialog.show();

                // Deleting the child stops the same message from being shown again on the next
                // attach.
                if (referenceKey != null)
                    responseMessageRef.child(referenceKey).removeValue();
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s)
            {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot)
            {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s)
            {

            }

            @Override
            public void onCancelled(DatabaseError databaseError)
            {

            }
        };
        responseMessageRef.addChildEventListener(responseMessageListener);
    }

    /**
     * Reports through the listener: -1 when no createDate record exists, the stored value itself
     * when it is negative, and 0 after connecting the profile when it is zero or positive.
     */
    public void connectUserProfile(String uid, ResultListener<Long> listener)
    {
        // Only createDate is read here; the profile fields are loaded by the listeners that
        // connectUserProfile() attaches.
        DatabaseReference accountRef = FirebaseDatabase.getInstance().getReference("/userProfile/createDate/").child(uid);
        accountRef.addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {
                // The negative branch passes the stored code through unchanged, for example a
                // stored -5 reaches the listener as -5.
                if (dataSnapshot.getValue() == null)
                {
                    listener.getResult(-1L);
                }
                else if ((Long) dataSnapshot.getValue() < 0)
                {
                    listener.getResult((Long) dataSnapshot.getValue());
                }
                else
                {
                    // uid must be stored before connectUserProfile() runs, because every path that
                    // method builds is derived from it.
                    setUid(uid);
                    connectUserProfile();
                    listener.getResult(0L);
                }
                // A single-value listener already fires at most once; removing it here is
                // redundant.
                accountRef.removeEventListener(this);
            }

            @Override
            public void onCancelled(DatabaseError databaseError)
            {

            }
        });
    }

    /**
     * Sends a creation request and reports one code: -1 name longer than 7 characters after
     * trimming, -3 blank name, -4 missing uid, 0 when no push key was obtained, -2 on a read or
     * write error, otherwise the resultCode written back under the request.
     */
    public void createAccount(String uid, String userName, ResultListener<Long> listener)
    {
        // Length is measured after trim, so "  abc  " passes as 3 characters while "abcdefgh" (8)
        // returns -1.
        if (userName.trim().length() > 7)
        {
            listener.getResult(-1L);
            return;
        }

        if (userName.trim().isEmpty())
        {
            listener.getResult(-3L);
            return;
        }

        // Checked after the name tests, so a bad name is reported even when the uid is also
        // missing.
        if (uid == null || uid.equals(""))
        {
            listener.getResult(-4L);
            return;
        }

        DatabaseReference createRef
                = FirebaseDatabase.getInstance().getReference("event/createUserProfileEvent/");

        // push() generates the key locally, so the request path is known before anything is
        // written.
        String key = createRef.push().getKey();
        if (key == null)
        {
            //create profile error
            listener.getResult(0L);
            return;
        }

        // Attached before the write so that a resultCode placed under the request is seen whenever
        // it arrives.
        ValueEventListener valueEventListener = new ValueEventListener()
        {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {
                // The first callback normally reports the node as absent; returning early keeps
                // the listener waiting until a value appears.
                if (dataSnapshot.getValue() == null)
                    return;

                // Removed on the first non-null value, so the caller receives at most one result
                // from this listener.
                createRef.child(key).child("resultCode").removeEventListener(this);
                long resultCode = (Long) dataSnapshot.getValue();

                listener.getResult(resultCode);
            }

            @Override
            public void onCancelled(DatabaseError databaseError)
            {
                listener.getResult(-2L);   //firebase read error
            }
        };
        createRef.child(key).child("resultCode").addValueEventListener(valueEventListener);

        // Multi-path keys write uid and name into the same request node in one updateChildren
        // call.
        Map<String, Object> map = new HashMap<>();
        map.put(key + "/uid", uid);
        map.put(key + "/name", userName);

        createRef.updateChildren(map, new DatabaseReference.CompletionListener()
        {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference)
            {
                // On success nothing is reported here; the result comes only through the
                // resultCode listener.
                if (databaseError == null)
                    return;

                createRef.child(key).child("resultCode").removeEventListener(valueEventListener);
                listener.getResult(-2L);   //firebase update error
            }
        });
    }

    /**
     * Order matters: uid must already be set, because this method builds every reference and the
     * login record from it.
     */
    private void connectUserProfile()
    {
        userProfileRef = FirebaseDatabase.getInstance().getReference("userProfile/users/").child(uid);
        userProfileDataListener = new ChildEventListener()
        {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s)
            {
                setUserData(dataSnapshot);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s)
            {
                setUserData(dataSnapshot);
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot)
            {
                removeUserData(dataSnapshot);
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s)
            {

            }

            @Override
            public void onCancelled(DatabaseError databaseError)
            {

            }
        };
        userProfileRef.addChildEventListener(userProfileDataListener);
        // Runs once per connect, right after the profile listener is attached.
        writeLoginRecord();

        // Prediction and mission listeners are attached only here, so they follow the same connect
        // and disconnect cycle as the profile.
        connectUserPredict();
        connectUserMission();
    }

    /**
     * Each pair is checked, so calling this before any connect or calling it twice does nothing
     * harmful.
     */
    public void disconnectUserProfileListener()
    {
        if (userProfileRef != null && userProfileDataListener != null)
            userProfileRef.removeEventListener(userProfileDataListener);

        if (responseMessageRef != null && responseMessageListener != null)
            responseMessageRef.removeEventListener(responseMessageListener);

        if (userPredictRef != null && userPredictListener != null)
            userPredictRef.removeEventListener(userPredictListener);

        if (userMissionRef != null && userMissionListener != null)
            userMissionRef.removeEventListener(userMissionListener);
    }

    /**
     * Both children receive the server's time rather than the device clock, through
     * ServerValue.TIMESTAMP.
     */
    public void writeLoginRecord()
    {
        FirebaseDatabase.getInstance().getReference().child("userProfile/login/" + uid).child("lastLogin").
                setValue(ServerValue.TIMESTAMP);
        FirebaseDatabase.getInstance().getReference().child("userProfile/login/" + uid).child("dailyLogin").
                setValue(ServerValue.TIMESTAMP);
    }

    public String getUid()
    {
        return uid;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public long getAdmin()
    {
        return admin;
    }

    public void setAdmin(long admin)
    {
        this.admin = admin;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public long getCoin()
    {
        return coin;
    }

    public void setCoin(long coin)
    {
        this.coin = coin;
    }

    public long getUserAvatar()
    {
        return userAvatar;
    }

    public void setUserAvatar(long userAvatar)
    {
        this.userAvatar = userAvatar;
    }

    public void setVip(boolean vip)
    {
        this.vip = vip;
    }

    /**
     * Needs both the flag and a deadline later than now in milliseconds; vip true with vipDeadline
     * 0 gives false.
     */
    public boolean isVip()
    {
        return vipDeadline > System.currentTimeMillis() && vip;
    }

    public long getPopularity()
    {
        return popularity;
    }

    public void setPopularity(long popularity)
    {
        this.popularity = popularity;
    }

    public long getWinPK()
    {
        return winPK;
    }

    public void setWinPK(long winPK)
    {
        this.winPK = winPK;
    }

    public long getVipDeadline()
    {
        return vipDeadline;
    }

    public void setVipDeadline(long vipDeadline)
    {
        this.vipDeadline = vipDeadline;
    }

    public long getFreeCoin()
    {
        return freeCoin;
    }

    public void setFreeCoin(long freeCoin)
    {
        this.freeCoin = freeCoin;
    }

    public long getRaiseCoin()
    {
        return raiseCoin;
    }

    public void setRaiseCoin(long raiseCoin)
    {
        this.raiseCoin = raiseCoin;
    }

    public long getGiftBoxCount()
    {
        return giftBoxCount;
    }

    public void setGiftBoxCount(long giftBoxCount)
    {
        this.giftBoxCount = giftBoxCount;
    }

    public long getPostPaperCount()
    {
        return postPaperCount;
    }

    public void setPostPaperCount(long postPaperCount)
    {
        this.postPaperCount = postPaperCount;
    }

    public long getInheritFB()
    {
        return inheritFB;
    }

    public void setInheritFB(long inheritFB)
    {
        this.inheritFB = inheritFB;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    /**
     * Before the first prediction snapshot, each call returns a new empty Predict that is not
     * stored, so isNextPredict() on it is false.
     */
    public Predict getPredict()
    {
        return predict == null ? new Predict() : predict;
    }

    /**
     * Same fallback as getPredict: a fresh unstored Mission whose isCompleted() is true because it
     * has no "watchAds" entry.
     */
    public Mission getMission()
    {
        return mission == null ? new Mission() : mission;
    }
}
