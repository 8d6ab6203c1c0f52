// Stand-in for Google Mobile Ads: rewarded.RewardItem (19.x), the type and amount of a reward.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();

    int getAmount();
}
