/*
 * Keeps one forum post in step with Firebase Realtime Database and tells registered observers
 * whenever any part of it changes. Base fields come from a forum/list/<key> snapshot or a Bundle,
 * and go back out through getBundle. Each connect method attaches one live listener: base data,
 * body text under forum/content/<key>, replies under forum/response/<key>, or the poster's name
 * and avatar under userProfile/users/<uid>. Every callback rewrites fields and calls
 * notifyObservers. Per-listener flags stop double attachment. removeListener detaches everything,
 * drops the replies and resets the flags, and it runs by itself once the last observer leaves.
 */
package com.pelralin.dailycash539.firebaseClass;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.interfaces.Subject;

import java.util.ArrayList;
import java.util.List;

public class ForumListItem implements Subject{

    // observer
    private List<Observer> listObservers;

    // 是否已監聽
    private boolean isConnectBaseData = false;
    /**
     * Each connect flag is set just before its listener is attached and is cleared only by
     * removeListener, so repeating a connect call without a removal in between attaches nothing.
     */
    private boolean isConnectUserData = false;
    private boolean isConnectArticleContent = false;
    private boolean isConnectResponseArticle = false;
    /**
     * Set only after a non-empty base snapshot has been resolved, and never cleared by
     * removeListener, so it tells whether base data was ever loaded rather than whether it is
     * being watched now.
     */
    private boolean connectedBaseData = false;

    // 主文資料
    private String key = "";
    private String uid = "";
    private String title = "";
    private String userName = "";
    /**
     * Comes from the Bundle or from the userAvatar child of the poster's profile; it is 0 when
     * that child is missing or is not a whole number.
     */
    private long userAvatar;
    private long lastUpdate;
    private long postDate;
    private long responseCount;
    private boolean responseImage = false;
    /**
     * Stays null until a snapshot with an image child, or a Bundle carrying one, fills it, so
     * getImage can return null.
     */
    private ArrayList<String> image;
    /**
     * Filled only by connectArticleContent, never by the snapshot or Bundle parsers.
     */
    private String content = "";

    // 回復主文資料
    private List<ResponseArticle> responseList;

    // 主文資料
    private DatabaseReference baseDataRef;
    private ValueEventListener baseDataListener;

    private DatabaseReference contentRef;
    private ValueEventListener contentListener;

    // 回復主文資料
    private DatabaseReference responseRef;
    private ChildEventListener responseListener;

    // 使用者資料
    private DatabaseReference userAvatarRef;
    private ValueEventListener userAvatarListener;

    private DatabaseReference userNameRef;
    private ValueEventListener userNameRefListener;

    // Constructor
    public ForumListItem() {
        responseList = new ArrayList<>();
    }
    /**
     * Rebuilds a post from getBundle output; content and replies are not in the Bundle, so they
     * stay empty until the matching connect methods run.
     */
    public ForumListItem(Bundle bundle) {
        responseList = new ArrayList<>();
        resolveDataSnapshot(bundle);
    }
    /**
     * Reads only key and postDate; every other field keeps its default until resolveDataSnapshot
     * or connectForumListBaseData fills it.
     */
    public ForumListItem(DataSnapshot snapshot) {
        key = snapshot.getKey();
        // Firebase returns whole numbers as Long, which the cast unboxes; a missing postDate gives
        // 0.
        postDate = snapshot.child("postDate").getValue() != null ? (long) snapshot.child("postDate").getValue() : 0;
        responseList = new ArrayList<>();
    }

    // resolve data Snapshot
    public void resolveDataSnapshot(DataSnapshot snapshot) {
        // Missing children fall back to "", 0 or false. userName, userAvatar and content are not
        // touched here, because their own listeners supply them.
        key = snapshot.getKey();
        uid = snapshot.child("uid").getValue() != null ? snapshot.child("uid").getValue(String.class) : "";
        title = snapshot.child("title").getValue() != null ? snapshot.child("title").getValue(String.class) : "";
        lastUpdate = snapshot.child("lastUpdate").getValue() != null ? (long) snapshot.child("lastUpdate").getValue() : 0;
        postDate = snapshot.child("postDate").getValue() != null ? (long) snapshot.child("postDate").getValue() : 0;
        responseCount = snapshot.child("responseCount").getValue() != null ? (long) snapshot.child("responseCount").getValue() : 0;
        responseImage = snapshot.child("responseImage").getValue() != null ? snapshot.child("responseImage").getValue(Boolean.class) : false;

        // image is replaced only when the snapshot has an image child, so a snapshot without one
        // leaves the previous list, or null, in place.
        if (snapshot.child("image").getValue() != null) {
            image = new ArrayList<>();

            for (DataSnapshot imgSnapshot : snapshot.child("image").getChildren()) {
                // Each child value is kept as text, in the order getChildren yields them.
                image.add(imgSnapshot.getValue().toString());
            }
        }
    }
    /**
     * Absent keys give null for the strings and the image list, 0 for the longs and false for the
     * flag, as the Bundle getters do. Content and replies are not carried.
     */
    public void resolveDataSnapshot(Bundle bundle) {
        key = bundle.getString("key");
        uid =  bundle.getString("uid");
        title = bundle.getString("title");
        userName = bundle.getString("userName");
        userAvatar = bundle.getLong("userAvatar");
        lastUpdate = bundle.getLong("lastUpdate");
        postDate = bundle.getLong("postDate");
        responseCount = bundle.getLong("responseCount");
        responseImage = bundle.getBoolean("responseImage");

        image = bundle.getStringArrayList("image");
    }

    // pack base data into a bundle
    public Bundle getBundle() {
        // Uses the same keys that resolveDataSnapshot(Bundle) reads, so the pair round-trips the
        // base fields; content, replies and listener state are left out.
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putString("uid", uid);
        bundle.putString("title", title);
        bundle.putString("userName", userName);
        bundle.putLong("userAvatar", userAvatar);
        bundle.putLong("lastUpdate", lastUpdate);
        bundle.putLong("postDate", postDate);
        bundle.putLong("responseCount", responseCount);
        bundle.putBoolean("responseImage", responseImage);

        bundle.putStringArrayList("image", image);
        return bundle;
    }

    // observer define
    public void registerObserver(Observer o) {
        // Duplicates are kept, so an observer registered twice is updated twice and needs two
        // unregister calls before it stops.
        if (listObservers == null) listObservers = new ArrayList<>();
        listObservers.add(o);
    }
    /**
     * Removes one occurrence of o. Whenever the list ends up empty, even if o was not in it, every
     * Firebase listener is detached.
     */
    public void unRegisterObserver(Observer o) {
        if (listObservers == null) return;

        listObservers.remove(o);

        if (listObservers.size() <= 0) {
            removeListener();
        }
    }
    public void unRegisterAllObserver() {
        // Each pass removes the head observer, and the pass that empties the list detaches all
        // listeners inside unRegisterObserver.
        while (listObservers != null && listObservers.size() > 0) {
            unRegisterObserver(listObservers.get(0));
        }
        
        // Also reached after the loop, so removeListener runs a second time then. For a list that
        // was already empty, this is the only detach; with a null list nothing is detached.
        if (listObservers != null && listObservers.size() <= 0) {
            removeListener();
        }
    }
    /**
     * The argument is not passed on; every observer gets this item itself in update.
     */
    public void notifyObservers(Object object) {
        if (listObservers == null) return;

        // Iterating over a copy lets an observer register or unregister inside update without
        // skipping the next observer or a ConcurrentModificationException.
        for (Observer o : new ArrayList<>(listObservers)) {
            o.update(this);
        }

        // An observer that unregistered itself during update may have emptied the list, so the
        // listeners are detached here as well.
        if (listObservers.size() <= 0) {
            removeListener();
        }
    }

    // user data
    public void connectUserData() {
        // uid is set only by resolveDataSnapshot or the Bundle, so calling this before either
        // returns early and leaves the flag unset, letting a later call still connect.
        if (uid == null || uid.equals("")) return;
        if (isConnectUserData) return;

        isConnectUserData = true;
        // user avatar
        userAvatarRef = FirebaseDatabase.getInstance().getReference("userProfile/users/" + uid).child("userAvatar");
        userAvatarListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists() && snapshot.getValue() != null) {
                    try {
                        // The cast succeeds only for a whole-number value; anything else, such as
                        // text, falls to the catch and gives 0.
                        userAvatar = (long) snapshot.getValue();
                    } catch (Exception e) {
                        userAvatar = 0;
                    }
                } else {
                    userAvatar = 0;
                }

                // A ValueEventListener fires once with the current value when attached and again
                // on each change, so observers hear from this listener right after connecting.
                notifyObservers(null);
            }

            // Errors are ignored, so a cancelled read leaves userAvatar at its last value.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        };

        // user name
        userNameRef = FirebaseDatabase.getInstance().getReference("userProfile/users/" + uid).child("userName");
        userNameRefListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists() && snapshot.getValue() != null) {
                    try {
                        // getValue(String.class) throws when the stored value cannot be converted
                        // to a String, which the catch turns into "".
                        userName = snapshot.getValue(String.class);
                    } catch (Exception e) {
                        userName = "";
                    }
                } else {
                    userName = "";
                }

                notifyObservers(null);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        };

        userNameRef.addValueEventListener(userNameRefListener);
        userAvatarRef.addValueEventListener(userAvatarListener);
    }

    // 文章內容
    public void connectArticleContent() {
        // Needs the post key; the body text is stored apart from the list entry, under
        // forum/content/<key>.
        if (key == null || key.equals("")) return;
        if (isConnectArticleContent) return;

        isConnectArticleContent = true;
        contentRef = FirebaseDatabase.getInstance().getReference().child("forum").child("content").child(key);
        contentListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.getValue() == null) {
                    content = "";
                }else {
                    // toString turns any stored value into text, so a number stored there becomes
                    // its string form instead of failing.
                    content = snapshot.getValue().toString();
                }

                notifyObservers(null);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        };

        contentRef.addValueEventListener(contentListener);
    }

    // 回復論壇文章
    public void connectResponseArticle() {
        if (key == null || key.equals("")) return;
        if (isConnectResponseArticle) return;

        isConnectResponseArticle = true;

        responseRef = FirebaseDatabase.getInstance().getReference().child("forum").child("response").child(key);
        responseListener = new ChildEventListener() {
            // onChildAdded fires once for each reply already stored and then for each new one, so
            // the list is rebuilt from scratch on every connect.
            @Override
            public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                if (snapshot.getValue() == null) return;

                // Each new ResponseArticle attaches its own two user listeners right away, so a
                // post with n replies holds 2n extra listeners until removeListener.
                ResponseArticle article = new ResponseArticle(snapshot);
                responseList.add(article);
                notifyObservers(null);
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                if (snapshot.getValue() == null) return;

                // Replies are matched by key; the entry keeps its place in the list and only its
                // fields are re-read.
                for (int i = 0; i < responseList.size(); i++) {
                    if (responseList.get(i).getKey().equals(snapshot.getKey())) {
                        responseList.get(i).resolveDataSnapshot(snapshot);
                        notifyObservers(null);
                    }
                }
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot) {
                for (int i = 0; i < responseList.size(); i++) {
                    if (responseList.get(i).getKey().equals(snapshot.getKey())) {
                        // The reply's user listeners are detached before it leaves the list,
                        // otherwise they would keep calling notifyObservers for a reply that is no
                        // longer in the list.
                        responseList.get(i).removeListener();
                        responseList.remove(i);
                        notifyObservers(null);
                        break;
                    }
                }
            }

            // Moves are ignored, so the list keeps the order in which replies were added.
            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        };

        responseRef.addChildEventListener(responseListener);
    }

    // forum list
    public void connectForumListBaseData() {
        if (key == null || key.equals("")) return;
        if (isConnectBaseData) return;

        isConnectBaseData = true;
        // Watches the same forum/list/<key> entry that resolveDataSnapshot parses, so any change
        // to the post's list entry re-reads all base fields.
        baseDataRef = FirebaseDatabase.getInstance().getReference("forum/list/" + key);
        baseDataListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A missing or deleted entry neither updates fields nor notifies, so observers
                // keep the last known values.
                if (snapshot.exists() && snapshot.getValue() != null) {
                    resolveDataSnapshot(snapshot);
                    notifyObservers(null);
                    // Set after the notify, so observers running during the first base update
                    // still see isConnectedBaseData as false.
                    connectedBaseData = true;
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        };

        baseDataRef.addValueEventListener(baseDataListener);  
    }

    // remove all listener
    public void removeListener() {
        // article listeners
        if (baseDataRef != null && baseDataListener != null) baseDataRef.removeEventListener(baseDataListener);
        // Each removal is guarded because its connect method may never have run. References and
        // listeners stay in their fields, and the next connect call replaces them.
        if (responseRef != null && responseListener != null) responseRef.removeEventListener(responseListener);
        if (contentRef != null && contentListener != null) contentRef.removeEventListener(contentListener);
        if (userAvatarRef != null && userAvatarListener != null) userAvatarRef.removeEventListener(userAvatarListener);
        if (userNameRef != null && userNameRefListener != null) userNameRef.removeEventListener(userNameRefListener);

        // responseList listener
        for (int i = 0; responseList != null && i < responseList.size(); i++) {
            // Reply user listeners are not covered by removing the child listener above, so each
            // reply detaches its own.
            responseList.get(i).removeListener();
        }
        // Replies are delivered again by onChildAdded on the next connect.
        if (responseList != null) responseList.clear();

        // Cleared so the connect methods attach fresh listeners next time; connectedBaseData is
        // left as it was.
        isConnectBaseData = false;
        isConnectUserData = false;
        isConnectArticleContent = false;
        isConnectResponseArticle = false;
    }

    /**
     * As an inner class, its listeners call the enclosing item's notifyObservers, so a change to a
     * reply author's name or avatar is reported to the post's observers, with the post as the
     * argument.
     */
    public class ResponseArticle {
        // 論壇回復
        private String key="";
        private String content="";
        private String uid="";
        private long postDate = 0;
        private String userName="";
        private long userAvatar = 0;
        private DatabaseReference userAvatarRef;
        private ValueEventListener userAvatarListener;

        private DatabaseReference userNameRef;
        private ValueEventListener userNameRefListener;

        /**
         * Null until a snapshot with an image child is parsed.
         */
        private ArrayList<String> image;

        // create responseArticle
        public ResponseArticle(DataSnapshot snapshot) {
            // Fields are parsed first because connectUserData builds its paths from uid; in the
            // other order, it would listen under an empty uid.
            resolveDataSnapshot(snapshot);
            connectUserData();
        }

        public void resolveDataSnapshot(DataSnapshot snapshot) {
            // Same fallbacks as the outer parser: missing children become "" or 0, and image is
            // replaced only when present.
            key = snapshot.getKey();
            uid = snapshot.child("uid").getValue() != null ? snapshot.child("uid").getValue(String.class) : "";
            content =  snapshot.child("content").getValue() != null ? snapshot.child("content").getValue(String.class) : "";
            postDate = snapshot.child("postDate").getValue() != null ? (long) snapshot.child("postDate").getValue() : 0;

            if (snapshot.child("image").getValue() != null) {
                image = new ArrayList<>();

                for (DataSnapshot imgSnapshot : snapshot.child("image").getChildren()) {
                    image.add(imgSnapshot.getValue().toString());
                }
            }
        }

        public void connectUserData() {
            // user avatar
            userAvatarRef = FirebaseDatabase.getInstance().getReference("userProfile/users/" + uid).child("userAvatar");
            userAvatarListener = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.exists() && snapshot.getValue() != null) {
                        try {
                            // Whole numbers only; any other stored value falls to the catch and
                            // gives 0.
                            userAvatar = (long) snapshot.getValue();
                        } catch (Exception e) {
                            userAvatar = 0;
                        }
                    } else {
                        userAvatar = 0;
                    }

                    notifyObservers(null);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            };

            // user name
            userNameRef = FirebaseDatabase.getInstance().getReference("userProfile/users/" + uid).child("userName");
            userNameRefListener = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.exists() && snapshot.getValue() != null) {
                        try {
                            userName = snapshot.getValue(String.class);
                        } catch (Exception e) {
                            userName = "";
                        }
                    } else {
                        userName = "";
                    }

                    notifyObservers(null);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            };

            userNameRef.addValueEventListener(userNameRefListener);
            userAvatarRef.addValueEventListener(userAvatarListener);
        }

        // remove all listener
        public void removeListener() {
            // The guards let this run even when a listener was never attached. It is called both
            // when a reply is removed and from the outer removeListener.
            if (userAvatarRef != null && userAvatarListener != null) userAvatarRef.removeEventListener(userAvatarListener);
            if (userNameRef != null && userNameRefListener != null) userNameRef.removeEventListener(userNameRefListener);
        }

        //Getter & Setter
        public String getKey() {
            return key;
        }

        public String getContent() {
            return content;
        }
        public void setContent(String content) {
            this.content = content;
        }

        public long getPostDate() {
            return postDate;
        }
        public void setPostDate(long postDate) {
            this.postDate = postDate;
        }

        public String getUid() {
            return uid;
        }
        public void setUid(String uid) {
            this.uid = uid;
        }

        public long getUserAvatar() {
            return userAvatar;
        }
        public void setUserAvatar(long userAvatar) {
            this.userAvatar = userAvatar;
        }

        public String getUserName() {
            return userName;
        }
        public void setUserName(String userName) {
            this.userName = userName;
        }

        public ArrayList<String> getImage() {
            // May return null when the reply had no image child.
            return image;
        }
    }

    //Getter & Setter
    public boolean isResponseImage() {
        return responseImage;
    }

    public List<ResponseArticle> getResponseList() {
        // Returns the live list that the listener callbacks add to, change and clear, not a copy.
        return responseList;
    }

    public String getKey() {
        return key;
    }
    public void setKey(String key) {
        this.key = key;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }
    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public long getPostDate() {
        return postDate;
    }
    public void setPostDate(long postDate) {
        this.postDate = postDate;
    }

    public long getResponseCount() {
        return responseCount;
    }
    public void setResponseCount(long responseCount) {
        this.responseCount = responseCount;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getUserAvatar() {
        return userAvatar;
    }
    public void setUserAvatar(long userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public ArrayList<String> getImage() {
        // May be null when no image data has been loaded.
        return image;
    }

    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }

    public boolean isConnectBaseData() {
        // True while the base listener is attached and false again after removeListener, whereas
        // isConnectedBaseData reports whether a base snapshot ever arrived.
        return isConnectBaseData;
    }

    public boolean isConnectedBaseData() {
        return connectedBaseData;
    }
}
