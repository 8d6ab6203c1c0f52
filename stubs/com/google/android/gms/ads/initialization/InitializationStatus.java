// Stand-in for Google Mobile Ads: InitializationStatus (19.x); there are no mediation adapters to report.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
