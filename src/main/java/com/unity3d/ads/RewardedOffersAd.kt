/*
 * RewardedOffersAd wraps a loaded AdObject and offers static loading plus instance showing of
 * rewarded-offers ads, with every dependency taken from ServiceProvider.registry. Load runs on the
 * "load_scope" coroutine scope, builds an internal load configuration with a fresh random object
 * id, and reports either an ad or an error to the caller's listener. Constructing an instance
 * starts a collector on the ad player's scope that passes EXPIRED states to ExpiredAdCollector,
 * which calls onAdExpired. Show runs on the "show_scope" scope, writes the show configuration and
 * activity onto the shared adObject, then calls the SDK show and turns its Listeners callbacks
 * into RewardedOffersShowListener calls.
 */
package com.unity3d.ads

import android.content.Context
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.data.model.AdObjectState
import com.unity3d.ads.core.data.model.Listeners
import com.unity3d.ads.core.data.model.LoadAdType
import com.unity3d.ads.core.data.model.LoadConfigurationInternal
import com.unity3d.ads.core.data.model.ShowConfigurationInternal
import com.unity3d.ads.core.data.datasource.CurrentActivityDataSource
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.InternalLoadListener
import com.unity3d.ads.core.domain.SafeCallbackInvoke
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.extensions.toUUID
import com.unity3d.services.UnityAdsSDK
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.core.di.IServicesRegistry
import com.unity3d.services.core.di.ServiceKey
import com.unity3d.services.core.di.ServiceProvider
import com.unity3d.services.core.misc.Utilities
import gatewayprotocol.v1.ErrorOuterClass.PublicErrorCode
import java.lang.ref.WeakReference
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import unnamed.toInternalExtras

/**
 * Instances are built only in load's onAdLoaded callback, where the matching SafeCallbackInvoke is
 * resolved; safeCallbackInvoke is the path for expiry callbacks.
 */
public class RewardedOffersAd(
    internal val adObject: AdObject,
    internal val safeCallbackInvoke: SafeCallbackInvoke
) {

    /**
     * Read when each expiry is emitted, so a listener set after load still gets later expiries;
     * while it is null the collector's call does nothing.
     */
    public var onAdExpired: AdExpiredListener<RewardedOffersAd>? = null

    init {
        // If adObject.adPlayer or its scope is null, no collector starts and onAdExpired is never
        // called for this instance.
        adObject.adPlayer?.scope?.launch {
            adObject.state
                .filter { it == AdObjectState.EXPIRED }
                .collect(ExpiredAdCollector(this@RewardedOffersAd))
        }
    }

    public companion object {

        @JvmStatic
        public fun load(
            configuration: LoadConfiguration,
            listener: LoadListener<RewardedOffersAd>
        ) {
            val registry: IServicesRegistry = ServiceProvider.registry
            // Resolution and the cast run before launch and outside runCatching, so a failure here
            // throws to the caller of load instead of reaching onFailure.
            val scope = registry.resolveService(ServiceKey("load_scope", CoroutineScope::class)) as CoroutineScope
            scope.launch {
                // Any throwable from building the configuration or from the load call is turned
                // into a load error for the listener.
                runCatching {
                    val loadConfigurationInternal = LoadConfigurationInternal(
                        placementId = configuration.placementId,
                        serverId = null,
                        watermark = null,
                        adMarkup = null,
                        extras = configuration.extras.toInternalExtras(),
                        adType = LoadAdType.REWARDED_OFFERS,
                    )

                    val options = UnityAdsLoadOptions()
                    // Each load gets a new random UUID, so two loads of the same placement carry
                    // distinct object ids.
                    options.objectId = UUID.randomUUID().toString()
                    options.loadConfiguration = loadConfigurationInternal

                    UnityAdsImplementation.getInstance().load(
                        configuration.placementId,
                        options,
                        object : InternalLoadListener {
                            override fun onAdLoadFail(error: UnityAdsError) {
                                // The listener tells outcomes apart by which argument is null:
                                // failure gives a null ad with the SDK error, success gives a null
                                // error.
                                listener.onAdLoaded(null, error)
                            }

                            override fun onAdLoaded(adObject: AdObject) {
                                // SafeCallbackInvoke is resolved when the load succeeds, not when
                                // load starts.
                                val registry: IServicesRegistry = ServiceProvider.registry
                                val safeCallbackInvoke =
                                    registry.resolveService(
                                        ServiceKey(instanceClass = SafeCallbackInvoke::class)
                                    ) as SafeCallbackInvoke
                                listener.onAdLoaded(
                                    RewardedOffersAd(
                                        adObject,
                                        safeCallbackInvoke
                                    ), null
                                )
                            }
                        }
                    )
                }.onFailure {
                    Utilities.wrapCustomerListener {
                        notifyLoadError(listener, it)
                    }
                }
            }
        }

        private fun notifyLoadError(
            listener: LoadListener<RewardedOffersAd>,
            throwable: Throwable
        ) {
            // Every unexpected throwable maps to the init-unknown public code; when the throwable
            // has no message the template inserts the text "null".
            listener.onAdLoaded(
                null,
                UnityAdsError(
                    errorCode = PublicErrorCode.PUBLIC_ERROR_CODE_INIT_UNKNOWN.number,
                    errorMessage = "Unity Ads SDK load failed due to unexpected error: ${throwable.message}"
                )
            )
        }
    }

    /**
     * Returns at once; the work runs in a coroutine on "show_scope". A null showConfiguration
     * gives empty extras and a null custom reward string, and a null showListener means show runs
     * with no callbacks.
     */
    public fun show(
        activity: Context,
        showConfiguration: ShowConfiguration? = null,
        showListener: RewardedOffersShowListener? = null
    ) {
        val registry: IServicesRegistry = ServiceProvider.registry
        val scope = registry.resolveService(
            ServiceKey(
                "show_scope",
                CoroutineScope::class
            )
        ) as CoroutineScope

        scope.launch {
            val customRewardString = showConfiguration?.customRewardString
            val extras = showConfiguration?.extras ?: emptyMap()
            val showConfigurationInternal =
                ShowConfigurationInternal(customRewardString, extras)

            val options = UnityAdsShowOptions()
            // The show object id comes from the ad's opportunityId, not from the random id created
            // during load.
            options.objectId = adObject.opportunityId.toUUID().toString()
            options.showConfiguration = showConfigurationInternal

            // These writes change the shared adObject before show is called, so code that reads it
            // during show sees this configuration; playerServerId is null when no configuration is
            // given.
            adObject.showConfiguration = showConfiguration
            adObject.playerServerId = showConfiguration?.customRewardString

            val currentActivityDataSource =
                ServiceProvider.registry.resolveService(
                    ServiceKey(
                        instanceClass = CurrentActivityDataSource::class
                    )
                ) as CurrentActivityDataSource
            val sendDiagnosticEvent =
                ServiceProvider.registry.resolveService(
                    ServiceKey(
                        instanceClass = SendDiagnosticEvent::class
                    )
                ) as SendDiagnosticEvent
            val sessionRepository =
                ServiceProvider.registry.resolveService(
                    ServiceKey(
                        instanceClass = SessionRepository::class
                    )
                ) as SessionRepository

            // The current activity is read first because commitExtras receives this value from
            // before resolution; the result of resolveEffectiveActivity then replaces it.
            var effectiveActivity =
                currentActivityDataSource.getCurrentActivity()

            commitExtras(activity, effectiveActivity, showConfiguration)

            effectiveActivity = resolveEffectiveActivity(
                context = activity,
                currentActivity = effectiveActivity,
                adObject = adObject,
                sendDiagnosticEvent = sendDiagnosticEvent,
                sessionRepository = sessionRepository
            )

            // A WeakReference keeps adObject from holding the activity alive; the field becomes
            // null when no activity is resolved.
            adObject.activity = effectiveActivity?.let { WeakReference(it) }

            UnityAdsSDK().show(
                adObject.placementId,
                options,
                object : Listeners {
                    override fun onStart(placementId: String) {
                        showListener?.onStarted(this@RewardedOffersAd)
                    }

                    override fun onLeftApplication(placementId: String) {
                        // no-op
                    }

                    override fun onRewarded(placementId: String) {
                        // no-op
                    }

                    override fun onError(
                        placementId: String,
                        error: UnityAds.UnityAdsShowError,
                        message: String
                    ) {
                        // For example, EXPIRED maps to PUBLIC_ERROR_CODE_SHOW_EXPIRED, and any
                        // error not listed maps to PUBLIC_ERROR_CODE_SHOW_INTERNAL. The SDK's
                        // message argument is not passed on; the text comes from
                        // getShowErrorMsg(errorCode).
                        val errorCode = when (error) {
                            UnityAds.UnityAdsShowError.TIMEOUT -> PublicErrorCode.PUBLIC_ERROR_CODE_TIMEOUT
                            UnityAds.UnityAdsShowError.EXPIRED -> PublicErrorCode.PUBLIC_ERROR_CODE_SHOW_EXPIRED
                            UnityAds.UnityAdsShowError.ALREADY_SHOWING -> PublicErrorCode.PUBLIC_ERROR_CODE_SHOW_ALREADY_SHOWN
                            else -> PublicErrorCode.PUBLIC_ERROR_CODE_SHOW_INTERNAL
                        }
                        showListener?.onFailed(
                            this@RewardedOffersAd,
                            UnityAdsError(
                                errorCode.number,
                                getShowErrorMsg(errorCode)
                            )
                        )
                    }

                    override fun onClick(placementId: String) {
                        showListener?.onClicked(this@RewardedOffersAd)
                    }

                    override fun onComplete(
                        placementId: String,
                        state: UnityAds.UnityAdsShowCompletionState
                    ) {
                        // This when has no else branch, so it compiles only while it covers every
                        // completion state; adding a state to the enum makes this line fail to
                        // compile until that state is mapped.
                        val internalShowState = when (state) {
                            UnityAds.UnityAdsShowCompletionState.COMPLETED ->
                                ShowFinishState.COMPLETED
                            UnityAds.UnityAdsShowCompletionState.SKIPPED ->
                                ShowFinishState.SKIPPED
                        }
                        showListener?.onCompleted(
                            this@RewardedOffersAd,
                            internalShowState
                        )
                    }
                }
            )
        }
    }
}
