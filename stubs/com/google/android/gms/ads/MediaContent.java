// Stand-in for Google Mobile Ads: MediaContent (19.x), the media of a native ad; the stand-in ads have none.
package com.google.android.gms.ads;

public interface MediaContent {
}
