/*
 * Holds the current user's profile in fields whose names match the keys handled by setUserData and
 * removeUserData. Both methods read the key from B() on the snapshot's reference: setUserData
 * casts the value into the matching field, while removeUserData resets it to 0, "" or false, and
 * both then call notifyListeners, which passes this object to the onDataChanged of every
 * registered EventListener. setScore keeps per-key int scores in scoreData, and saveLoginInfo
 * writes three values under "userProfile/login/<userId>". addListener recreates the listener list
 * if it is null, while removeListener and notifyListeners skip a null list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserProfile {

    /**
     * The shared object read elsewhere as UserProfile.instance; BlockListFragment takes its userId
     * from here.
     */
    public static UserProfile instance = new UserProfile();
    public ArrayList<EventListener> listeners = new ArrayList<>();
    public TaskHandler2 wallet;
    public TaggedHolder walletData;
    public RowHost settings;
    public MessageData messageData;
    public ScoreData scoreData;
    public ProfileImage profileImage;

    public v00 avatarTask, imageTask, settingsTask, statusTask;

    public String userName = "";
    public long admin;
    public long coin;
    public long freeCoin;
    public long raiseCoin;
    public long postPaperCount;
    public long giftBoxCount;
    public String phone = "";
    public long vipDeadline;
    public boolean vip;
    /**
     * A null or empty value means no user; BlockListFragment then builds no query, and
     * saveLoginInfo would write under "userProfile/login/".
     */
    public String userId = "";
    public long userAvatar;
    public long popularity;
    public long winPK;
    public long inheritFB;

    public final boolean hasPhone() {
        return (phone != null && !phone.equals(""));
    }

    /**
     * Both the vip flag and an unexpired deadline in epoch milliseconds are needed; vip true with
     * vipDeadline 0 gives false.
     */
    public final boolean isVip() {
        return vipDeadline > System.currentTimeMillis() && vip;
    }

    /**
     * A missing messageData produces a fresh, empty MessageData that is not stored in the field,
     * so each such call returns a new object.
     */
    public final MessageData getMessageData() {
        MessageData messageData = this.messageData;
        if (messageData == null) {
            messageData = new MessageData((byte) 0);
            messageData.messages = new ArrayList<>();
        }
        return messageData;
    }

    public final void notifyListeners() {
        if (null != listeners) for (int i = 0; i < listeners.size(); i++)
            (listeners.get(i)).onDataChanged(this);
    }

    public final void addListener(EventListener listener) {
        if (null == listeners)
            listeners = new ArrayList<>();
        listeners.add(listener);
    }

    public final void removeUserData(ay5 snapshot) {
        // A null key resets nothing and sends no notification.
        if (((v00) snapshot.c).B() == null) return;
        try {
            switch (((v00) snapshot.c).B()) {
                case "userName":
                    userName = "";
                    break;
                case "admin":
                    admin = 0;
                    break;
                case "coin":
                    coin = 0;
                    break;
                case "freeCoin":
                    freeCoin = 0;
                    break;
                case "raiseCoin":
                    raiseCoin = 0;
                    break;
                case "postPaperCount":
                    postPaperCount = 0;
                    break;
                case "giftBoxCount":
                    giftBoxCount = 0;
                    break;
                case "phone":
                    phone = "";
                    break;
                // Clearing either vipDeadline or vip resets both, so isVip returns false
                // afterwards.
                case "vipDeadline":
                    vipDeadline = 0;
                    vip = false;
                    break;
                case "vip":
                    vipDeadline = 0;
                    vip = false;
                    break;
                case "userAvatar":
                    userAvatar = 0;
                    break;
                case "popularity":
                    popularity = 0;
                    break;
                case "winPK":
                    winPK = 0;
                    break;
                case "inheritFB":
                    inheritFB = 0;
                    break;
                // Unknown keys change no field but still trigger notifyListeners below.
                default:
                    break;
            }
            notifyListeners();
        } catch (Exception e) {
            Log2.logException(e, new StringBuilder("UserProfile.removeUserData() : "), "error");
        }
    }

    public final void setScore(ay5 snapshot) {
        if (null == scoreData)
            scoreData = new ScoreData((byte) 1);
        Object value = snapshot.q();
        v00 reference = (v00) snapshot.c;
        // A missing value counts as 0, while a non-null value must be a Long and is truncated to
        // int, so 5000000000L becomes 705032704. A null key is stored as "", and a cast failure is
        // not caught here.
        int score = value != null ? ((Long) snapshot.q()).intValue() : 0;
        String key = reference.B() != null ? reference.B() : "";
        ((HashMap) scoreData.scores).put(key, score);
        notifyListeners();
    }

    public final void setUserData(ay5 snapshot) {
        // Both a key and a value are required; a null value goes through neither branch, so
        // removeUserData handles deletions.
        if (((v00) snapshot.c).B() == null || snapshot.q() == null)
            return;
        try {
            switch (((v00) snapshot.c).B()) {
                case "userName":
                    userName = snapshot.q().toString();
                    break;
                case "admin":
                    // The (long) casts need a boxed Long; an Integer or a String value throws
                    // ClassCastException and is handled by the catch below.
                    admin = (long) snapshot.q();
                    break;
                case "coin":
                    coin = (long) snapshot.q();
                    break;
                case "freeCoin":
                    freeCoin = (long) snapshot.q();
                    break;
                case "raiseCoin":
                    raiseCoin = (long) snapshot.q();
                    break;
                case "postPaperCount":
                    postPaperCount = (long) snapshot.q();
                    break;
                case "giftBoxCount":
                    giftBoxCount = (long) snapshot.q();
                    break;
                case "phone":
                    phone = snapshot.q().toString();
                    break;
                case "vipDeadline":
                    vipDeadline = (long) snapshot.q();
                    break;
                case "vip":
                    vip = (boolean) snapshot.q();
                    break;
                case "userAvatar":
                    userAvatar = (long) snapshot.q();
                    break;
                case "popularity":
                    popularity = (long) snapshot.q();
                    break;
                case "winPK":
                    winPK = (long) snapshot.q();
                    break;
                case "inheritFB":
                    inheritFB = (long) snapshot.q();
                    break;
                default:
                    break;
            }
            notifyListeners();
        } catch (Exception e) {
            // On a failed cast the field is reset through removeUserData, which also notifies the
            // listeners, and only then is the error logged.
            removeUserData(snapshot);
            Log2.logException(e, new StringBuilder("UserProfile.setUserData() : "), "error");
        }
    }

    public final void removeListener(EventListener eventListener) {
        if (null == listeners) return;
        listeners.remove(eventListener);
    }

    public final void saveLoginInfo() {
        // lastLogin and dailyLogin both receive the same e02.a map, and versionCode receives
        // Constants.VERSION_CODE; all three sit under the current userId.
        v00 lastLogin = yf0.b().c().A("userProfile/login/" + userId).A("lastLogin");
        Map timestamp = e02.a;
        lastLogin.G(timestamp, p53.l((zj1) lastLogin.c, null), null);
        v00 dailyLogin = yf0.b().c().A("userProfile/login/" + userId).A("dailyLogin");
        dailyLogin.G(timestamp, p53.l((zj1) dailyLogin.c, null), null);
        v00 versionCode = yf0.b().c().A("userProfile/login/" + userId).A("versionCode");
        versionCode.G(Constants.VERSION_CODE, p53.l((zj1) versionCode.c, null), null);
    }
}
