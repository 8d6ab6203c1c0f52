package com.unity3d.ads

import com.unity3d.ads.core.data.model.AdObjectState
import kotlinx.coroutines.flow.FlowCollector

// Passes each expired state on to the ad's expiry listener through the safe callback invoker.
internal class ExpiredAdCollector(private val rewardedOffersAd: RewardedOffersAd) :
    FlowCollector<AdObjectState> {
    override suspend fun emit(value: AdObjectState): Unit {
        // Runs once for every EXPIRED value that reaches this collector.
        rewardedOffersAd.safeCallbackInvoke.invoke {
            emitExpiredCallback(rewardedOffersAd)
        }
    }

    companion object {
        fun emitExpiredCallback(ad: RewardedOffersAd) {
            // Read at emission time, so a listener set after load still applies.
            ad.onAdExpired?.onAdExpired(ad)
        }
    }
}
