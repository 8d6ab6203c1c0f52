/*
 * Copies a remote snapshot into public fields, one child key per field: admin and super levels,
 * current and limit app versions, a server on/off flag, and the version, server, share-link and
 * privacy-policy texts.
 */
package unnamed;

public final class AppParameter {
    public boolean serverStatus;

    public long superLevel, adminLevel;
    public long currentVersion, limitVersion;

    public String versionInfo, serverInfo, shareLink;
    public String privacyPolicy;

    public final void parseSnapshot(TaggedPayload snapshot) {
        // 同步接收遠端參數----------------------------
        try {
            Object obj;

            // 管理權限
            obj = snapshot.getChild("admin").getValue();
            // A missing child keeps the previous value for admin, super and privacyPolicy. It
            // resets the others: currentVersion to -2, limitVersion to 0, serverStatus to false,
            // and the three messages to "".
            adminLevel = (obj != null) ? (long) obj : adminLevel;

            obj = snapshot.getChild("super").getValue();
            superLevel = (obj != null) ? (long) obj : superLevel;


            // App新舊版本號
            obj = snapshot.getChild("currentVersion").getValue();
            currentVersion = (obj != null) ? (long) obj : -2;

            obj = snapshot.getChild("limitVersion").getValue();
            limitVersion = (obj != null) ? (long) obj : 0;

            // App伺服器開關
            obj = snapshot.getChild("serverStatus").getValue();
            serverStatus = (obj != null) ? (boolean) obj : false;

            // 版本提示訊息
            obj = snapshot.getChild("versionInfo").getValue();
            versionInfo = (obj != null) ? (String) obj.toString() : "";

            // 伺服器提示訊息
            obj = snapshot.getChild("serverInfo").getValue();
            serverInfo = (obj != null) ? (String) obj.toString() : "";

            // app分享的網址
            obj = snapshot.getChild("shareLink").getValue();
            shareLink = (obj != null) ? (String) obj.toString() : "";

            // privacyPolicy
            obj = snapshot.getChild("privacyPolicy").getValue();
            privacyPolicy = (obj != null) ? obj.toString() : privacyPolicy;
        } catch (Exception e) {
            // A child holding another type, such as a non-Long number for a (long) cast, throws at
            // that key. Fields read before it are already updated and the ones after keep their
            // old values. The error is only logged.
            Log2.log(e, new StringBuilder("Parameter.App.resolveDataSnapshot : "), "error");
        }
        // 同步接收遠端參數----------------------------
    }
}
