package com.unity3d.ads.adplayer

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.data.repository.FocusRepository
import com.unity3d.ads.core.data.repository.FocusState
import com.unity3d.ads.core.data.repository.OrientationRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class DisplayRecoverer(
    private val opportunityId: String,
    private val adObject: AdObject?,
    private val sessionRepository: SessionRepository,
    private val focusRepository: FocusRepository,
    private val sendDiagnosticEvent: SendDiagnosticEvent,
    private val context: Context,
    private val orientationRepository: OrientationRepository,
    private val showOptions: AndroidShowOptions
) {
    /**
     * Set by the first handleExternalDestroy call, so concurrent incidents share one recovery
     * attempt.
     */
    private val incidentInProgress = AtomicBoolean(false)

    /**
     * Monotonic-clock instant (SystemClock.elapsedRealtime, ms) the ad display was last hidden,
     * used to derive how long the ad has been away from the user. 0 = not hidden.
     *
     * Updated from the display's VisibilityChanged messages in [start]. Starts at 0, so recovery
     * is allowed until the first hide signal arrives.
     */
    private val displayHiddenAtMs = AtomicLong(0L)
    private suspend fun attemptDisplayRecovery(taskRemoved: Boolean): Boolean {
        sendDiagnosticEvent("native_show_display_recovery_attempt", adObject = adObject)

        // No WebView/DOM detection is running in webview-less mode, so we can't confirm the ad
        // actually came to the foreground. Refuse rather than attempt a blind reattach.
        if (adObject?.webViewLessLoadingRequiredData != null) {
            fail(reason = "webview_less_unsupported")
            return false
        }

        // Don't reattach the ad once the host app's task is gone.
        if (taskRemoved) {
            fail(reason = "task_removed")
            return false
        }

        val backgroundedAtMs = displayHiddenAtMs.get()
        if (backgroundedAtMs != 0L) {
            val backgroundAgeMs = SystemClock.elapsedRealtime() - backgroundedAtMs
            // Example with the default limit: hidden at 100_000 ms and now 131_000 ms gives an age
            // of 31_000 ms, which is over 30_000 ms, so recovery is refused.
            if (backgroundAgeMs > maxBackgroundAgeMs()) {
                fail(reason = "background_age_exceeded")
                return false
            }
        }

        // 1. Wait for the app to return to the foreground (bounded by RECOVERY_TIMEOUT_MS).
        val app = withTimeoutOrNull(RECOVERY_TIMEOUT_MS) {
            focusRepository.focusState.mapNotNull {
                val focused = (it as? FocusState.Focused)?.activity?.get() ?: return@mapNotNull null
                // Exclude the ad display itself; we need the host app.
                if (focused is FullScreenWebViewDisplay) return@mapNotNull null
                focused
            }.first()
        }
        if (app == null) {
            fail(reason = "foreground_timeout")
            return false
        }

        // Re-check identity now that we're foreground: if the host has since swapped to a different
        // activity, refuse rather than launch the ad display over it.
        val hostActivity = adObject?.activity?.get()
        // The check applies only while the host activity is still referenced. If it has been
        // collected, any focused activity other than the ad display is accepted.
        if (hostActivity != null && hostActivity !== app) {
            fail(reason = "host_mismatch")
            return false
        }

        // 2. Subscribe, reattach, then suspend for a fresh WebView signal
        val result = withTimeoutOrNull(RECOVERY_TIMEOUT_MS) {
            coroutineScope {
                val subscribed = CompletableDeferred<Unit>()
                val deferred = async {
                    AndroidFullscreenWebViewAdPlayer.displayMessages
                        .onSubscription { subscribed.complete(Unit) }
                        .first { it is DisplayMessage.DisplayReady && it.opportunityId == opportunityId }
                }
                // Subscription open before launch to avoid missing the signal.
                subscribed.await()
                // On launch failure the waiter is cancelled and the block yields null. That is
                // reported as confirm_timeout, the same as a real timeout.
                if (launchDisplay(app).isFailure) {
                    deferred.cancel()
                    return@coroutineScope null
                }
                deferred.await()
            }
        }
        if (result != null) {
            sendDiagnosticEvent("native_show_display_recovery_success", adObject = adObject)
            return true
        } else {
            fail(reason = "confirm_timeout")
            return false
        }
    }

    private fun fail(reason: String) {
        sendDiagnosticEvent(
            "native_show_display_recovery_failure",
            tags = Collections.singletonMap("reason", reason),
            adObject = adObject
        )
    }

    private fun getIntent(context: Context, intentFlag: Int) =
        Intent(context, FullScreenWebViewDisplay::class.java).apply {
            putExtra("opportunityId", opportunityId)
            showOptions.unityAdsShowOptions?.let { putExtra("showOptions", JSONObject(it).toString()) }
            addFlags(intentFlag)
            putExtra("orientation", orientationRepository.resumedActivityOrientation.value)
            putExtra(EXTRA_RECOVERY_REATTACH, true)
        }

    /**
     * The context passed in is the focused host activity, not the constructor context.
     */
    private fun launchDisplay(context: Context): Result<Unit> {
        val overwriteIntentFlag = sessionRepository.nativeConfiguration.overwriteIntentFlagActivity
        // A value of 0 means no override is configured.
        val intentFlag = if (overwriteIntentFlag == 0) {
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
        } else overwriteIntentFlag

        return runCatching { context.startActivity(getIntent(context, intentFlag)) }
            .recoverCatching { error ->
                // Retry once with the default flags, unless those were the ones that just failed.
                if (intentFlag == Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION) throw error
                context.startActivity(getIntent(context, Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION))
            }
    }

    private fun maxBackgroundAgeMs(): Long {
        val ms = sessionRepository.featureFlags.recoverFullscreenDisplayMaxBackgroundAgeMs
        // A zero flag means unset and falls back to 30 s. Any other value, including a negative
        // one, is used as it is.
        return if (ms == 0) DEFAULT_MAX_BACKGROUND_AGE_MS else ms.toLong()
    }

    /**
     * Recovers the ad display after it has been destroyed externally. Attempts a single reattach
     * via [launchDisplay]; returns true if the fresh display loaded, false if recovery is refused,
     * fails or times out.
     */
    suspend fun handleExternalDestroy(taskRemoved: Boolean): Boolean {
        // Only one incident is handled at a time.
        if (!incidentInProgress.compareAndSet(false, true)) {
            // Returning true tells the caller the incident is handled, even though another call is
            // still running it.
            return true // an external-destroy is already being handled
        }
        return try {
            sendDiagnosticEvent("native_show_display_external_destroy", adObject = adObject)
            // Consumed before the taskRemoved check, so the stored removal is cleared even when
            // this call refuses early.
            val taskRemovedInIncident = AdTaskRemovalDetectionService.consumeTaskRemoved()
            val success =
                if (taskRemoved) false
                else attemptDisplayRecovery(taskRemovedInIncident)

            // Allow for following incidents
            if (success) {
                // The flag is cleared only on success. After a refused, failed or thrown attempt
                // it stays set, so every later call returns true at once without trying again.
                incidentInProgress.set(false)
            }
            success
        } catch (e: CancellationException) {
            // incidentInProgress is intentionally not reset if cancelled.
            throw e
        } catch (e: Throwable) {
            // Other errors count as failure and also leave incidentInProgress set.
            false
        }
    }

    /** Starts tracking the display's visibility in the given scope. */
    fun start(scope: CoroutineScope) {
        // Background-age tracking from the display's VisibilityChanged messages.
        AndroidFullscreenWebViewAdPlayer.displayMessages
            .filterIsInstance<DisplayMessage.VisibilityChanged>()
            .filter { it.opportunityId == opportunityId }
            .onEach { message ->
                if (message.isVisible) {
                    displayHiddenAtMs.set(0L)
                } else {
                    // compareAndSet keeps the first hide time, so repeated hidden messages do not
                    // restart the background-age clock; only a visible message clears it.
                    displayHiddenAtMs.compareAndSet(0L, SystemClock.elapsedRealtime())
                }
            }
            .launchIn(scope)
    }

    fun stop() {
        AdTaskRemovalDetectionService.stop(context)
    }

    companion object {
        private const val RECOVERY_TIMEOUT_MS = 5000L
        const val DEFAULT_MAX_BACKGROUND_AGE_MS = 30_000L
        const val EXTRA_RECOVERY_REATTACH = "isRecoveryReattach"
    }
}
