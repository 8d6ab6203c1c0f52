// Stand-in for Google Mobile Ads: AdError (19.x); ads never fail here, so it only gives the callbacks their type.
package com.google.android.gms.ads;

public class AdError {
    public AdError(int code, String message, String domain) {
    }
}
