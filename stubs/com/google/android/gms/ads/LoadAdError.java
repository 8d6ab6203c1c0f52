// Stand-in for Google Mobile Ads: LoadAdError (19.x); loads never fail here, so nothing creates one.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
