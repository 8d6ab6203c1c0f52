/*
 * Sends a navigation URL either to a web view or, when there is none, to each tracking URL
 * template. canNavigate and navigate read the same enabled flags.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public final class UrlNavigator {
    public final Context context;
    public boolean forceEnabled;
    public final WebViewBridge webView;
    public final TrackingConfig trackingConfig = new TrackingConfig(Collections.EMPTY_LIST, false);

    public UrlNavigator(Context context, WebViewBridge webView) {
        this.context = context;
        this.webView = webView;
    }

    public final boolean canNavigate() {
        // True when forceEnabled is set, or when neither the web view's settings nor the tracking
        // config is enabled.
        return (this.webView == null || !this.webView.settings.enabled) && !this.trackingConfig.enabled || this.forceEnabled;
    }

    public final void navigate(String url) {
        if (this.webView != null && this.webView.settings.enabled || this.trackingConfig.enabled) {
            if (url == null) {
                url = "";
            }
            // A web view that is present takes the URL even if its settings are off, as long as
            // tracking is enabled. A null URL has already become an empty string.
            if (this.webView != null) {
                this.webView.loadUrl(url, null, 3);
            } else {
                if (!this.trackingConfig.enabled || this.trackingConfig.trackingUrls == null) {
                    return;
                }
                for (String trackingUrl : (List<String>) this.trackingConfig.trackingUrls) {
                    if (!TextUtils.isEmpty(trackingUrl)) {
                        // The placeholder is replaced by the percent-encoded URL, so "a b" becomes
                        // a%20b. Each non-empty template starts its own CacheLoadTask.
                        String target = trackingUrl.replace("{NAVIGATION_URL}", Uri.encode(url));
                        AdUtilities utilities = AdsServiceRegistry.instance.utilities;
                        new CacheLoadTask(this.context, "", target, null).execute();
                    }
                }
            }
        }
    }
}
