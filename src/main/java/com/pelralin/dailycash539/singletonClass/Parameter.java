/*
 * Keeps one shared, live copy of the app's server-side settings, read from twelve Firebase
 * Realtime Database nodes under "/parameter/". Each node has a path constant, a reference field, a
 * listener and a nested model class. On every change the listener builds or refreshes that model
 * from the snapshot, then notifies every registered Observer. Callers must call connectAppData()
 * and connectData() before real values arrive. Until then, each getter returns a new model holding
 * its defaults. disconnectListener() detaches everything that was connected.
 */
package com.pelralin.dailycash539.singletonClass;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.interfaces.Subject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Singleton and Subject at once: observers get this instance, not the changed data, so they must
 * re-read whichever getters they care about after each update.
 */
public class Parameter implements Subject {
    /**
     * Each path ends with a slash and is passed as-is to getReference; each nested class reads its
     * keys relative to these nodes.
     */
    private static final String PATH_APP = "/parameter/app/";
    private static final String PATH_ADS = "/parameter/ads/";
    private static final String PATH_REWARD = "/parameter/reward/";
    private static final String PATH_PRICE = "/parameter/price/";
    private static final String PATH_PREDICT = "/parameter/predict/";
    private static final String PATH_FORUM = "/parameter/forum/";
    private static final String PATH_PAPER = "/parameter/paper/";
    private static final String PATH_BATTLE = "/parameter/battle/";
    private static final String PATH_MISSION = "/parameter/mission/";
    private static final String PATH_THREE_STAR_POOL = "/parameter/threeStarPool/";
    private static final String PATH_EXTREME_CAR = "/parameter/extremeCar/";
    private static final String PATH_RAISE_PASTURE = "/parameter/raisePasture/";
    /**
     * Created eagerly, so get() never returns null. initialize() may later swap in a new instance.
     */
    private static Parameter parameter = new Parameter();
    /**
     * Each model stays null until its node first sends an existing snapshot. The public getters
     * hide that null behind a default object.
     */
    private App app;
    private Ads ads;
    private Reward reward;
    private Price price;
    private Predict predict;
    private Forum forum;
    private Paper paper;
    private Battle battle;
    private Mission mission;
    private ThreeStarPool threeStarPool;
    private ExtremeCar extremeCar;
    private RaisePasture raisePasture;
    /**
     * Reference fields are only set by the connect methods. Any that was never connected stays
     * null, and removeEventListener skips it.
     */
    private DatabaseReference appRef;
    private DatabaseReference adsRef;
    private DatabaseReference rewardRef;
    private DatabaseReference priceRef;
    private DatabaseReference predictRef;
    private DatabaseReference forumRef;
    private DatabaseReference paperRef;
    private DatabaseReference battleRef;
    private DatabaseReference missionRef;
    private DatabaseReference threeStarPoolRef;
    private DatabaseReference extremeCarRef;
    private DatabaseReference raisePastureRef;
    /**
     * Every listener below follows the same pattern. It ignores absent nodes, builds the model on
     * the first snapshot, updates the same object on later ones, then notifies observers.
     */
    private ValueEventListener adsListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // An absent or deleted node leaves the current model, or its lack, untouched. The
            // previous values stay in use rather than being reset to defaults.
            if (!dataSnapshot.exists())
                return;
            // Updating in place, rather than replacing, means an Ads object a caller already holds
            // sees the new values. This holds only once the field is non-null.
            if (ads == null) ads = new Ads(dataSnapshot);
            else ads.resolveDataSnapshot(dataSnapshot);
            // Observers get the same notification whichever node changed; the argument is ignored
            // by notifyObservers.
            notifyObservers(null);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };
    /**
     * Unlike the others, this listener is attached only by the public connectAppData(), not by
     * connectData().
     */
    private ValueEventListener appListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (!dataSnapshot.exists())
                return;
            if (app == null) app = new App(dataSnapshot);
            else app.resolveDataSnapshot(dataSnapshot);
            notifyObservers(null);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };
    private ValueEventListener rewardListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (!dataSnapshot.exists())
                return;
            if (reward == null) reward = new Reward(dataSnapshot);
            else reward.resolveDataSnapshot(dataSnapshot);
            notifyObservers(null);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };
    private ValueEventListener priceListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (!dataSnapshot.exists())
                return;
            if (price == null) price = new Price(dataSnapshot);
            else price.resolveDataSnapshot(dataSnapshot);
            notifyObservers(null);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };
    private ValueEventListener predictListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (!dataSnapshot.exists())
                return;
            if (predict == null) predict = new Predict(dataSnapshot);
            else predict.resolveDataSnapshot(dataSnapshot);
            notifyObservers(null);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };
    private ValueEventListener forumListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (!dataSnapshot.exists())
                return;
            if (forum == null) forum = new Forum(dataSnapshot);
            else forum.resolveDataSnapshot(dataSnapshot);
            notifyObservers(null);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };
    private ValueEventListener paperListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (!dataSnapshot.exists())
                return;
            if (paper == null) paper = new Paper(dataSnapshot);
            else paper.resolveDataSnapshot(dataSnapshot);
            notifyObservers(null);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };
    private ValueEventListener battleListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (!dataSnapshot.exists())
                return;
            if (battle == null) battle = new Battle(dataSnapshot);
            else battle.resolveDataSnapshot(dataSnapshot);
            notifyObservers(null);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };
    private ValueEventListener missionListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (!dataSnapshot.exists())
                return;
            if (mission == null) mission = new Mission(dataSnapshot);
            else mission.resolveDataSnapshot(dataSnapshot);
            notifyObservers(null);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };
    private ValueEventListener threeStarPoolListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (!dataSnapshot.exists())
                return;
            if (threeStarPool == null) threeStarPool = new ThreeStarPool(dataSnapshot);
            else threeStarPool.resolveDataSnapshot(dataSnapshot);
            notifyObservers(null);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    private ValueEventListener extremeCarListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (!dataSnapshot.exists())
                return;
            if (extremeCar == null) extremeCar = new ExtremeCar(dataSnapshot);
            else extremeCar.resolveDataSnapshot(dataSnapshot);
            notifyObservers(null);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    /**
     * Like the other listeners, it runs once with the node's current data when attached, then
     * again on every change, until it is removed.
     */
    private ValueEventListener raisePastureListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (!dataSnapshot.exists())
                return;
            if (raisePasture == null) raisePasture = new RaisePasture(dataSnapshot);
            else raisePasture.resolveDataSnapshot(dataSnapshot);
            notifyObservers(null);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };
    /**
     * Created on the first registerObserver call. Before that, unregister and notify simply
     * return.
     */
    private List<Observer> listObservers;

    //單例
    private Parameter() {
    }

    /**
     * Returns whatever instance the static field holds now. After initialize(), callers should
     * fetch again, not reuse a cached reference.
     */
    public static Parameter get() {
        return parameter;
    }

    /**
     * Replaces the static instance with a fresh one made through the private constructor. It has
     * all models, references and observers null. Listeners still attached to the old instance are
     * not detached here, so clear() or disconnectListener() has to run first if they should stop.
     * Reflection failures are only logged, and the old instance stays in place.
     */
    public void initialize() {
        try {
            Constructor<Parameter> constructor = Parameter.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            parameter = constructor.newInstance();
        } catch (Exception e) {
            Log.d("error", "Parameter.deleteClass() : " + e.getMessage());
        }
    }

    /**
     * Only detaches listeners. Model values and registered observers are kept, so getters go on
     * returning the last loaded data.
     */
    public void clear() {
        disconnectListener();
    }

    /**
     * Attaches eleven of the twelve listeners; the app node needs connectAppData() separately.
     * Each call creates a new reference and attaches the listener again.
     */
    public void connectData() {
        connectAdsData();
        connectPriceData();
        connectRewardData();
        connectPredictData();
        connectForumData();
        connectPaperData();
        connectBattleData();
        connectMissionData();
        connectThreeStarPoolData();
        connectExtremeCar();
        connectRaisePasture();
    }

    /**
     * Covers all twelve nodes, including app. Nodes never connected have a null reference and are
     * skipped.
     */
    public void disconnectListener() {
        removeEventListener(adsRef, adsListener);
        removeEventListener(appRef, appListener);
        removeEventListener(rewardRef, rewardListener);
        removeEventListener(priceRef, priceListener);
        removeEventListener(predictRef, predictListener);
        removeEventListener(forumRef, forumListener);
        removeEventListener(paperRef, paperListener);
        removeEventListener(battleRef, battleListener);
        removeEventListener(missionRef, missionListener);
        removeEventListener(threeStarPoolRef, threeStarPoolListener);
        removeEventListener(extremeCarRef, extremeCarListener);
        removeEventListener(raisePastureRef, raisePastureListener);
    }

    private void removeEventListener(DatabaseReference reference, ValueEventListener listener) {
        // Guards against disconnecting before the matching connect method ever ran.
        if (reference == null || listener == null) return;
        reference.removeEventListener(listener);
    }

    /**
     * Public so the app settings can be loaded on their own, before or without the other nodes.
     */
    public void connectAppData() {
        appRef = FirebaseDatabase.getInstance().getReference(PATH_APP);
        appRef.addValueEventListener(appListener);
    }

    /**
     * Each private connect method stores its reference so disconnectListener can later remove the
     * same listener from it.
     */
    private void connectAdsData() {
        adsRef = FirebaseDatabase.getInstance().getReference(PATH_ADS);
        adsRef.addValueEventListener(adsListener);
    }

    private void connectRewardData() {
        rewardRef = FirebaseDatabase.getInstance().getReference(PATH_REWARD);
        rewardRef.addValueEventListener(rewardListener);
    }

    private void connectPriceData() {
        priceRef = FirebaseDatabase.getInstance().getReference(PATH_PRICE);
        priceRef.addValueEventListener(priceListener);
    }

    private void connectPredictData() {
        predictRef = FirebaseDatabase.getInstance().getReference(PATH_PREDICT);
        predictRef.addValueEventListener(predictListener);
    }

    private void connectForumData() {
        forumRef = FirebaseDatabase.getInstance().getReference(PATH_FORUM);
        forumRef.addValueEventListener(forumListener);
    }

    private void connectPaperData() {
        paperRef = FirebaseDatabase.getInstance().getReference(PATH_PAPER);
        paperRef.addValueEventListener(paperListener);
    }

    private void connectBattleData() {
        battleRef = FirebaseDatabase.getInstance().getReference(PATH_BATTLE);
        battleRef.addValueEventListener(battleListener);
    }

    private void connectMissionData() {
        missionRef = FirebaseDatabase.getInstance().getReference(PATH_MISSION);
        missionRef.addValueEventListener(missionListener);
    }

    private void connectThreeStarPoolData() {
        threeStarPoolRef = FirebaseDatabase.getInstance().getReference(PATH_THREE_STAR_POOL);
        threeStarPoolRef.addValueEventListener(threeStarPoolListener);
    }

    private void connectExtremeCar() {
        extremeCarRef = FirebaseDatabase.getInstance().getReference(PATH_EXTREME_CAR);
        extremeCarRef.addValueEventListener(extremeCarListener);
    }

    private void connectRaisePasture() {
        raisePastureRef = FirebaseDatabase.getInstance().getReference(PATH_RAISE_PASTURE);
        raisePastureRef.addValueEventListener(raisePastureListener);
    }

    /**
     * Getters never return null. While the node has not loaded, each call makes a new default
     * object, which is not stored and will not be updated by later snapshots.
     */
    public App getApp() {
        return app == null ? new App() : app;
    }

    public Ads getAds() {
        return ads == null ? new Ads() : ads;//防呆，避免程式因為沒有資料崩潰
    }

    public Reward getReward() {
        return reward == null ? new Reward() : reward;
    }

    public Price getPrice() {
        return price == null ? new Price() : price;
    }

    public Predict getPredict() {
        return predict == null ? new Predict() : predict;
    }

    public Forum getForum() {
        return forum == null ? new Forum() : forum;
    }

    public Paper getPaper() {
        return paper == null ? new Paper() : paper;
    }

    public Battle getBattle() {
        return battle == null ? new Battle() : battle;
    }

    public Mission getMission() {
        return mission == null ? new Mission() : mission;
    }

    public ThreeStarPool getThreeStarPool() {
        return threeStarPool == null ? new ThreeStarPool() : threeStarPool;
    }

    public ExtremeCar getExtremeCar() {
        return extremeCar == null ? new ExtremeCar() : extremeCar;
    }

    public RaisePasture getRaisePasture() {
        return raisePasture == null ? new RaisePasture() : raisePasture;
    }

    @Override
    public void registerObserver(Observer observer) {
        // Duplicates are not checked: an observer registered twice gets update() twice per change,
        // and each unRegisterObserver call removes only one entry.
        if (listObservers == null) listObservers = new ArrayList<>();
        listObservers.add(observer);
    }

    @Override
    public void unRegisterObserver(Observer observer) {
        if (listObservers == null) return;
        listObservers.remove(observer);
    }

    @Override
    public void notifyObservers(Object data) {
        if (listObservers == null) return;
        // Calls observers in the order they registered, passing this Parameter rather than the
        // data argument.
        for (int i = 0; i < listObservers.size(); i++) {
            listObservers.get(i).update(this);
        }
    }

    /**
     * App node. Default version values of -2 and 0 stand until currentVersion and limitVersion
     * arrive from the server.
     */
    public static class App {
        private long superAdmin = 99999999;
        private long admin = 9;
        private long currentVersion = -2;
        private long limitVersion = 0;
        private boolean serverStatus = false;
        private String versionInfo = "";
        private String serverInfo = "";
        private String shareLink = "";
        private String privacyPolicy = "";

        public App() {
        }

        /**
         * The public update in the listeners can reach this private method because nested and
         * outer classes share private access.
         */
        public App(DataSnapshot dataSnapshot) {
            resolveDataSnapshot(dataSnapshot);
        }

        /**
         * Fields are read one at a time in a fixed order inside one try. If a value has the wrong
         * type, the cast throws, and every field before it holds the new value while every field
         * after it keeps the old one. For example, if currentVersion were stored as 2.5 (a
         * Double), admin and super update, and currentVersion through privacyPolicy stay as
         * before.
         */
        private void resolveDataSnapshot(DataSnapshot dataSnapshot) {
            try {
                Object data;
                //admin
                data = dataSnapshot.child("admin").getValue();
                // admin and superAdmin keep their previous value when the key is missing. The
                // fields below instead reset to their defaults.
                admin = data == null ? admin : (Long) data;
                //super admin
                data = dataSnapshot.child("super").getValue();
                superAdmin = data == null ? superAdmin : (Long) data;
                //currentVersion
                data = dataSnapshot.child("currentVersion").getValue();
                // Firebase returns whole numbers as Long, so the cast holds only for integer
                // values.
                currentVersion = data == null ? -2 : (Long) data;
                //limitVersion
                data = dataSnapshot.child("limitVersion").getValue();
                limitVersion = data == null ? 0 : (Long) data;
                //server
                data = dataSnapshot.child("serverStatus").getValue();
                // A missing serverStatus counts as false.
                serverStatus = data == null ? false : (Boolean) data;
                //版本資訊
                data = dataSnapshot.child("versionInfo").getValue();
                // toString means a number stored here still becomes text; for example, 3 becomes
                // "3".
                versionInfo = data == null ? "" : data.toString();
                //伺服器資訊
                data = dataSnapshot.child("serverInfo").getValue();
                serverInfo = data == null ? "" : data.toString();
                //推薦好友連結
                data = dataSnapshot.child("shareLink").getValue();
                shareLink = data == null ? "" : data.toString();
                //隱私權協議
                data = dataSnapshot.child("privacyPolicy").getValue();
                privacyPolicy = data == null ? "" : data.toString();
            } catch (Exception e) {
                // The error is only logged. The object is kept with whatever fields were set
                // before the failure.
                Log.d("error", "Parameter.App.resolveDataSnapshot : " + e.getMessage());
            }
        }

        public long getSuperAdmin() {
            return superAdmin;
        }

        public long getAdmin() {
            return admin;
        }

        public long getCurrentVersion() {
            return currentVersion;
        }

        public long getLimitVersion() {
            return limitVersion;
        }

        public boolean isServerStatus() {
            return serverStatus;
        }

        public String getVersionInfo() {
            return versionInfo;
        }

        public String getServerInfo() {
            return serverInfo;
        }

        public String getShareLink() {
            return shareLink;
        }

        public String getPrivacyPolicy() {
            return privacyPolicy;
        }
    }

    /**
     * Ad switches all default to true. Every missing key turns its switch back to true on each
     * resolve, rather than keeping the old value.
     */
    public static class Ads {
        private boolean bannerStatus = true;
        private boolean rewardStatus = true;
        private boolean interstitialStatus = true;
        private boolean nativeStatus = true;

        public Ads() {
        }

        public Ads(DataSnapshot dataSnapshot) {
            resolveDataSnapshot(dataSnapshot);
        }

        private void resolveDataSnapshot(DataSnapshot dataSnapshot) {
            try {
                Object data;
                //banner status
                data = dataSnapshot.child("banner").child("status").getValue();
                // Each flag sits one level deeper, under "<type>/status". A non-Boolean value
                // throws and leaves the remaining flags unchanged.
                bannerStatus = data == null ? true : (Boolean) data;
                //reward status
                data = dataSnapshot.child("reward").child("status").getValue();
                rewardStatus = data == null ? true : (Boolean) data;
                //interstitial status
                data = dataSnapshot.child("interstitial").child("status").getValue();
                interstitialStatus = data == null ? true : (Boolean) data;
                //native status
                data = dataSnapshot.child("native").child("status").getValue();
                nativeStatus = data == null ? true : (Boolean) data;
            } catch (Exception e) {
                Log.d("error", "Parameter.Ads.resolveDataSnapshot : " + e.getMessage());
            }
        }

        public boolean isBannerStatus() {
            return bannerStatus;
        }

        public boolean isRewardStatus() {
            return rewardStatus;
        }

        public boolean isInterstitialStatus() {
            return interstitialStatus;
        }

        public boolean isNativeStatus() {
            return nativeStatus;
        }
    }

    /**
     * Both amounts are 0 until loaded, and reset to 0 when their key is missing.
     */
    public static class Reward {
        private long firstTimeUploadAvatar;
        private long freeCoin;

        public Reward() {
        }

        public Reward(DataSnapshot dataSnapshot) {
            resolveDataSnapshot(dataSnapshot);
        }

        private void resolveDataSnapshot(DataSnapshot dataSnapshot) {
            try {
                Object data;
                //firstTimeUploadAvatar
                data = dataSnapshot.child("firstTimeUploadAvatar").getValue();
                // Casting Object to long unboxes through Long. A missing key gives 0, and a
                // non-integer value throws, so later fields are skipped.
                firstTimeUploadAvatar = data == null ? 0 : (long) data;
                //freeCoin
                data = dataSnapshot.child("freeCoin").getValue();
                freeCoin = data == null ? 0 : (long) data;
            } catch (Exception e) {
                Log.d("error", "Parameter.Reward.resolveDataSnapshot : " + e.getMessage());
            }
        }

        public long getFirstTimeUploadAvatar() {
            return firstTimeUploadAvatar;
        }

        public long getFreeCoin() {
            return freeCoin;
        }
    }

    /**
     * The same pattern as Reward: every value is 0 by default and whenever its key is missing.
     */
    public static class Price {
        private long freeCoinTimeLimit;
        private long unBanPaper;
        private long unBanForum;

        public Price() {
        }

        public Price(DataSnapshot dataSnapshot) {
            resolveDataSnapshot(dataSnapshot);
        }

        private void resolveDataSnapshot(DataSnapshot dataSnapshot) {
            try {
                Object data;
                //freeCoinTimeLimit
                data = dataSnapshot.child("freeCoinTimeLimit").getValue();
                freeCoinTimeLimit = data == null ? 0 : (long) data;
                //unBanPaper
                data = dataSnapshot.child("unBanPaper").getValue();
                unBanPaper = data == null ? 0 : (long) data;
                //unBanForum
                data = dataSnapshot.child("unBanForum").getValue();
                unBanForum = data == null ? 0 : (long) data;
            } catch (Exception e) {
                Log.d("error", "Parameter.Price.resolveDataSnapshot : " + e.getMessage());
            }
        }

        public long getFreeCoinTimeLimit() {
            return freeCoinTimeLimit;
        }

        public long getUnBanPaper() {
            return unBanPaper;
        }

        public long getUnBanForum() {
            return unBanForum;
        }
    }

    /**
     * Settings from the "reward" and "price" subnodes of the predict node. Scalars fall back to 0;
     * the two lists are rebuilt on every resolve.
     */
    public static class Predict {
        private List<Long> userPredictNumber;
        private long investPredictReward;
        private List<Long> investPredictPrice;
        private long subscribePredictNumber;
        private long subscribeHotNumber;
        private long limitWeekRankMinPeriod;

        public Predict() {
        }

        public Predict(DataSnapshot dataSnapshot) {
            resolveDataSnapshot(dataSnapshot);
        }

        /**
         * If a scalar cast throws before a list is rebuilt, that list keeps its previous contents.
         * If one throws mid-loop, the list keeps only the elements added so far.
         */
        private void resolveDataSnapshot(DataSnapshot dataSnapshot) {
            try {
                Object data;
                //周排行參賽最小期數
                data = dataSnapshot.child("limitWeekRankMinPeriod").getValue();
                limitWeekRankMinPeriod = data == null ? 0 : (long) data;
                //investPredictReward
                data = dataSnapshot.child("reward").child("investPredictReward").getValue();
                investPredictReward = data == null ? 0 : (long) data;
                //所有預測的排行獎勵
                userPredictNumber = new ArrayList<>();
                // Children arrive in Firebase key order. Each value is cast to Long, so a
                // non-integer element throws and ends the resolve.
                for (DataSnapshot childData : dataSnapshot.child("reward").child("userPredictNumber").getChildren()) {
                    userPredictNumber.add((Long) childData.getValue());
                }
                //subscribePredictNumber
                data = dataSnapshot.child("price").child("subscribePredictNumber").getValue();
                subscribePredictNumber = data == null ? 0 : (long) data;
                //subscribeHotNumber
                data = dataSnapshot.child("price").child("subscribeHotNumber").getValue();
                subscribeHotNumber = data == null ? 0 : (long) data;
                //investPredictPrice
                investPredictPrice = new ArrayList<>();
                // Reassigned to a new list each time, so a list a caller fetched earlier keeps the
                // old values.
                for (DataSnapshot childData : dataSnapshot.child("price").child("investPredictPrice").getChildren()) {
                    investPredictPrice.add((Long) childData.getValue());
                }
            } catch (Exception e) {
                Log.d("error", "Parameter.Price.resolveDataSnapshot : " + e.getMessage());
            }
        }

        /**
         * When no snapshot has built the list, it fills in and stores six zeros. The returned list
         * is the stored one, so a caller's changes affect everyone.
         */
        public List<Long> getUserPredictNumber() {
            if (userPredictNumber == null) {
                userPredictNumber = new ArrayList<>();
                for (int i = 0; i < 6; i++) {
                    userPredictNumber.add((long) 0);
                }
            }
            // Only index 0 is replaced when null. Other null elements are returned as they are.
            if (userPredictNumber.size() >= 1 && userPredictNumber.get(0) == null) userPredictNumber.set(0, (long) 0);
            return userPredictNumber;
        }

        public long getInvestPredictReward() {
            return investPredictReward;
        }

        /**
         * The same fallback as getUserPredictNumber: six zeros when not loaded, and index 0 forced
         * to 0 if null.
         */
        public List<Long> getInvestPredictPrice() {
            if (investPredictPrice == null) {
                investPredictPrice = new ArrayList<>();
                for (int i = 0; i < 6; i++) {
                    investPredictPrice.add((long) 0);
                }
            }
            if (investPredictPrice.size() >= 1 && investPredictPrice.get(0) == null) investPredictPrice.set(0, (long) 0);
            return investPredictPrice;
        }

        public long getSubscribePredictNumber() {
            return subscribePredictNumber;
        }

        public long getSubscribeHotNumber() {
            return subscribeHotNumber;
        }

        public long getLimitWeekRankMinPeriod() {
            return limitWeekRankMinPeriod;
        }
    }

    /**
     * Both limits start at 50. A missing key keeps the current value instead of resetting it.
     */
    public static class Forum {
        private long queryLimitCount = 50;
        private long chatRoomRetentionCount = 50;

        public Forum() {
        }

        public Forum(DataSnapshot dataSnapshot) {
            resolveDataSnapshot(dataSnapshot);
        }

        private void resolveDataSnapshot(DataSnapshot dataSnapshot) {
            try {
                Object data;
                //queryLimitCount
                data = dataSnapshot.child("queryLimitCount").getValue();
                // With two updates in a row, 80 and then a snapshot without the key, the value
                // stays 80, not 50.
                queryLimitCount = data == null ? queryLimitCount : (long) data;
                //chatRoomRetentionCount
                data = dataSnapshot.child("chatRoomRetentionCount").getValue();
                chatRoomRetentionCount = data == null ? chatRoomRetentionCount : (long) data;
            } catch (Exception e) {
                Log.d("error", "Parameter.Forum.resolveDataSnapshot : " + e.getMessage());
            }
        }

        public long getChatRoomRetentionCount() {
            return chatRoomRetentionCount;
        }

        public long getQueryLimitCount() {
            return queryLimitCount;
        }
    }

    /**
     * Numeric limits keep their previous value when missing. The two maps are rebuilt from scratch
     * on each resolve.
     */
    public static class Paper {
        private long queryLimitCount = 100;
        private long postPaperCountLimit = 2;
        private Map<String, String> paperType;
        private Map<String, Long> reward;

        public Paper() {
        }

        public Paper(DataSnapshot dataSnapshot) {
            resolveDataSnapshot(dataSnapshot);
        }

        private void resolveDataSnapshot(DataSnapshot dataSnapshot) {
            try {
                Object data;
                //queryLimitCount
                data = dataSnapshot.child("queryLimitCount").getValue();
                queryLimitCount = data == null ? queryLimitCount : (long) data;
                //postPaperCountLimit
                data = dataSnapshot.child("postPaperCountLimit").getValue();
                postPaperCountLimit = data == null ? postPaperCountLimit : (long) data;
                //paperType
                paperType = new HashMap<>();
                // Keys are the child keys. Each value is turned into text with toString, so any
                // value type is accepted.
                for (DataSnapshot childData : dataSnapshot.child("paperType").getChildren()) {
                    paperType.put(childData.getKey(), childData.getValue().toString());
                }
                //reward
                reward = new HashMap<>();
                // Reads only the "uploadPaper" child of "reward". getValue(Long.class) lets
                // Firebase do the numeric conversion, which throws if the value cannot become a
                // Long.
                for (DataSnapshot childData : dataSnapshot.child("reward").child("uploadPaper").getChildren()) {
                    reward.put(childData.getKey(), childData.getValue(Long.class));
                }
            } catch (Exception e) {
                Log.d("error", "Parameter.Paper.resolveDataSnapshot : " + e.getMessage());
            }
        }

        public long getPostPaperCountLimit() {
            return postPaperCountLimit;
        }

        /**
         * Null on a default Paper that never resolved a snapshot, unlike Mission.getReward, which
         * falls back to an empty map.
         */
        public Map<String, String> getPaperType() {
            return paperType;
        }

        /**
         * Also null until resolved. After a resolve, it is the live HashMap, whose iteration order
         * is not fixed.
         */
        public Map<String, Long> getReward() {
            return reward;
        }

        public long getQueryLimitCount() {
            return queryLimitCount;
        }
    }

    /**
     * rankQueryCount starts at 0 and keeps its last value when missing. The price and reward maps
     * are null until the first resolve.
     */
    public static class Battle {
        private long rankQueryCount;
        private Map<String, Long> price;
        private Map<String, Long> reward;

        public Battle() {
        }

        public Battle(DataSnapshot dataSnapshot) {
            resolveDataSnapshot(dataSnapshot);
        }

        private void resolveDataSnapshot(DataSnapshot dataSnapshot) {
            try {
                Object data;
                //rankQueryCount
                data = dataSnapshot.child("rankQueryCount").getValue();
                rankQueryCount = data == null ? rankQueryCount : (long) data;
                //price
                price = new TreeMap<>();
                // TreeMap orders keys as strings, so keys "1", "10" and "2" iterate as 1, 10, 2,
                // not numerically.
                for (DataSnapshot childData : dataSnapshot.child("price").getChildren()) {
                    price.put(childData.getKey(), childData.getValue(Long.class));
                }
                //reward
                reward = new TreeMap<>();
                for (DataSnapshot childData : dataSnapshot.child("reward").getChildren()) {
                    reward.put(childData.getKey(), childData.getValue(Long.class));
                }
            } catch (Exception e) {
                Log.d("error", "Parameter.Battle.resolveDataSnapshot : " + e.getMessage());
            }
        }

        /**
         * Returns the stored map itself, so any change by a caller changes the shared settings
         * until the next snapshot replaces it.
         */
        public Map<String, Long> getPrice() {
            return price;
        }

        public Map<String, Long> getReward() {
            return reward;
        }

        public long getRankQueryCount() {
            return rankQueryCount;
        }
    }

    /**
     * The map starts empty, not null, so a default Mission returns an empty map.
     */
    public static class Mission {
        private Map<String, Long> reward = new HashMap<>();

        public Mission() {
        }

        public Mission(DataSnapshot dataSnapshot) {
            resolveDataSnapshot(dataSnapshot);
        }

        private void resolveDataSnapshot(DataSnapshot dataSnapshot) {
            try {
                //reward
                reward = new HashMap<>();
                // Rebuilt on every resolve. A key whose value cannot convert to Long ends the
                // loop, keeping only the entries added before it.
                for (DataSnapshot childData : dataSnapshot.child("reward").getChildren()) {
                    reward.put(childData.getKey(), childData.getValue(Long.class));
                }
            } catch (Exception e) {
                Log.d("error", "Parameter.Mission.resolveDataSnapshot : " + e.getMessage());
            }
        }

        /**
         * The null check covers a resolve path that never assigned a map. Normally the field is
         * already non-null.
         */
        public Map<String, Long> getReward() {
            return reward == null ? new HashMap<>() : reward;
        }
    }

    /**
     * The negative default stands until the server supplies "price/ante". A missing key keeps the
     * current value.
     */
    public static class ThreeStarPool {
        private long ante = -20;

        public ThreeStarPool() {
        }

        public ThreeStarPool(DataSnapshot dataSnapshot) {
            resolveDataSnapshot(dataSnapshot);
        }

        private void resolveDataSnapshot(DataSnapshot dataSnapshot) {
            try {
                Object data;
                //ante
                data = dataSnapshot.child("price").child("ante").getValue();
                // Values are copied as they are; any sign handling is left to the callers.
                ante = data == null ? ante : (long) data;
            } catch (Exception e) {
                Log.d("error", "Parameter.ThreeStarPool.resolveDataSnapshot : " + e.getMessage());
            }
        }

        public long getAnte() {
            return ante;
        }
    }

    /**
     * The same pattern as ThreeStarPool, reading "price/ticket" with a default of -50.
     */
    public static class ExtremeCar {
        private long ticket = -50;

        public ExtremeCar() {
        }

        public ExtremeCar(DataSnapshot dataSnapshot) {
            resolveDataSnapshot(dataSnapshot);
        }

        private void resolveDataSnapshot(DataSnapshot dataSnapshot) {
            try {
                Object data;
                //ticket
                data = dataSnapshot.child("price").child("ticket").getValue();
                // A missing ticket leaves the current value, so it only changes when the server
                // sends one.
                ticket = data == null ? ticket : (long) data;
            } catch (Exception e) {
                Log.d("error", "Parameter.ExtremeCar.resolveDataSnapshot : " + e.getMessage());
            }
        }

        public long getTicket() {
            return ticket;
        }
    }

    /**
     * Three values from three different subnodes, each keeping its current value when missing. A
     * wrong type in one skips those after it.
     */
    public static class RaisePasture {
        private long raiseCoinTimeLimit = 1859999;
        private long cumulativeRaise = 1;
        private long raiseCoin = 4;

        public RaisePasture() {
        }

        public RaisePasture(DataSnapshot dataSnapshot) {
            resolveDataSnapshot(dataSnapshot);
        }

        private void resolveDataSnapshot(DataSnapshot dataSnapshot) {
            try {
                Object data;
                //raiseCoinTimeLimit
                data = dataSnapshot.child("price").child("raiseCoinTimeLimit").getValue();
                // Read from "price", while cumulativeRaise comes from "reward", so the server must
                // keep this split.
                raiseCoinTimeLimit = data == null ? raiseCoinTimeLimit : (long) data;

                //cumulativeRaise
                data = dataSnapshot.child("reward").child("cumulativeRaise").getValue();
                cumulativeRaise = data == null ? cumulativeRaise : (long) data;

                //raiseCoin
                data = dataSnapshot.child("raiseCoin").child("raiseCoin").getValue();
                // Read from a child named "raiseCoin" inside a node also named "raiseCoin", not
                // from "price" or "reward".
                raiseCoin = data == null ? raiseCoin : (long) data;
            } catch (Exception e) {
                Log.d("error", "Parameter.RaisePasture.resolveDataSnapshot : " + e.getMessage());
            }
        }

        public long getRaiseCoinTimeLimit() {
            return raiseCoinTimeLimit;
        }

        public long getCumulativeRaise() {
            return cumulativeRaise;
        }

        public long getRaiseCoin() {
            return raiseCoin;
        }
    }
}
