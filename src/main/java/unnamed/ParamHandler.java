/*
 * Handles a string parameter map in one of three ways chosen by kind, with target typed to match.
 * Kind 0 ignores the map and, when the enabled config key is true, turns the task check into a
 * failed future with a callback attached. Kind 1 applies a render_in_browser flag. The cookie kind
 * either clears cookies on the configured domain or sets one cookie there. Domain and suffix
 * values come from the shared ConfigRegistry at call time.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.util.HashMap;
import java.util.List;

public final class ParamHandler implements ParamCallback {
    public final byte kind;
    public final Object target;

    @Override // unnamed.ParamCallback
    public final void onParams(final HashMap params) {

        switch (this.kind) {
            case 0:
                ConfigKey enabledKey = ConfigKeys.ENABLED_KEY;
                ConfigRegistry configRegistry = ConfigRegistry.INSTANCE;
                if (((Boolean) configRegistry.config.get(enabledKey)).booleanValue()) {
                    TaskHolder asoValue = (TaskHolder) this.target;
                    PendingResult pendingResult;
                    try {
                        // The future fails either way: with IllegalStateException when ensure
                        // passes, or with the exception ensure threw.
                        Guard.ensure(asoValue.task);
                        pendingResult = Futures.immediateFailedFuture(new IllegalStateException());
                    } catch (Exception e) {
                        pendingResult = Futures.immediateFailedFuture(e);
                    }
                    Futures.addCallback(FutureWrapper.cast(pendingResult), Throwable.class, ExecutorRef.DIRECT, ExecutorHolder.DEFAULT);
                    return;
                }
                return;
            case 1:
                String str = (String) params.get("render_in_browser");
                // Null or empty values are skipped. Boolean.parseBoolean returns true only for
                // "true" in any letter case; anything else becomes false.
                if (!TextUtils.isEmpty(str)) {
                    try {
                        ((BrowserRenderer) this.target).setRenderInBrowser(Boolean.parseBoolean(str));
                        return;
                    } catch (Exception e2) {
                        ErrorLog.log("Invalid render_in_browser state", e2);
                        return;
                    }
                }
                return;
            default:
                CookieManager cookieManager = (CookieManager) this.target;
                // A null cookie manager makes this branch a no-op.
                if (cookieManager != null) {
                    String str2 = (String) params.get("clear");
                    // Any value for "clear", even an empty string, takes precedence over "cookie".
                    if (str2 != null) {
                        ConfigKey cookieDomain = ConfigKeys.COOKIE_DOMAIN;
                        final String s2 = (String) ConfigRegistry.INSTANCE.config.get(cookieDomain);
                        String cookie = cookieManager.getCookie(s2);
                        if (cookie != null) {
                            // Each ";"-separated cookie is rewritten as the text before its first
                            // "=" plus the configured suffix, e.g. "a=1;b=2" gives "a"+suffix and
                            // "b"+suffix, set on the configured domain.
                            List list = LogSplitter.on(new CharSeparator(';')).split(cookie);
                            for (int i = 0; i < list.size(); i++) {
                                String str3 = (String) list.get(i);
                                LogSplitter splitter = LogSplitter.on(new CharSeparator('='));
                                ChunkIterator parts = (ChunkIterator) ((SplitStrategy) splitter.strategy).iterate(splitter, str3);
                                // A piece with no first part stops processing with
                                // IndexOutOfBoundsException. Cookies already rewritten stay
                                // rewritten.
                                if (!parts.hasNext()) {
                                    int capacity = String.valueOf(0).length() + 70;
                                    String message = new StringBuilder(capacity)
                                            .append("position (0) must be less than the number of elements that remained (0)")
                                            .toString();
                                    throw new IndexOutOfBoundsException(message);
                                }
                                String next = (String) parts.next();
                                ConfigKey cookieSuffix = ConfigKeys.COOKIE_SUFFIX;
                                String suffix = (String) ConfigRegistry.INSTANCE.config.get(cookieSuffix);
                                cookieManager.setCookie(s2, String.valueOf(next).concat(String.valueOf(suffix)));
                            }
                            return;
                        }
                        return;
                    }
                    // Without "clear", a non-empty "cookie" value is set as-is on the configured
                    // domain.
                    String s3 = (String) params.get("cookie");
                    if (TextUtils.isEmpty(s3)) {
                        return;
                    }
                    ConfigKey cookieDomain2 = ConfigKeys.COOKIE_DOMAIN;
                    String str4 = (String) ConfigRegistry.INSTANCE.config.get(cookieDomain2);
                    cookieManager.setCookie(str4, s3);
                    return;
                }
                return;
        }
    }

    public ParamHandler(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    /**
     * The context is not used; the cookie manager comes from the app container's services, and
     * kind 2 selects the cookie branch.
     */
    public ParamHandler(Context context) {
        this.kind = (byte) 2;
        this.target = AppContainer.INSTANCE.services.getCookieManager();
    }
}
