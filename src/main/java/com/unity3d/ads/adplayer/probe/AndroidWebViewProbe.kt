/*
 * Checks whether a WebView can run JavaScript and how long it takes, and reports the outcome as a
 * diagnostic event. invoke starts runProbe on the main dispatcher in the SDK scope. runProbe
 * builds a WebView with a JavaScript bridge and loads an inline page whose script calls back
 * through that bridge. It then waits up to 5000 ms on a deferred that the bridge completes or the
 * client's error callbacks fail. Events are sent on the IO dispatcher, and any WebView that was
 * created is removed and destroyed in every outcome.
 */
package com.unity3d.ads.adplayer.probe

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.extensions.elapsedMillis
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.TimeSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class AndroidWebViewProbe(
    private val context: Context,
    private val sendDiagnosticEvent: SendDiagnosticEvent,
    private val sdkScope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
) : WebViewProbe {
    private suspend fun runProbe() {
        // Keeps the error description from the client callbacks so the catch block can report it
        // ahead of the exception message.
        val errorReason = AtomicReference<String?>(null)
        // The first complete or completeExceptionally call decides the outcome; later calls have
        // no effect.
        val result = CompletableDeferred<Unit>()
        val start = TimeSource.Monotonic.markNow()
        var webView: WebView? = null

        try {
            webView = WebView(context)
            webView.settings.javaScriptEnabled = true
            webView.addJavascriptInterface(
                object {
                    @JavascriptInterface
                    fun onSuccess() {
                        result.complete(Unit)
                    }
                },
                "WVProbe",
            )
            webView.webViewClient = object : WebViewClient() {
                override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                    // Only main-frame load failures fail the probe; errors for subresources are
                    // ignored.
                    if (request.isForMainFrame) {
                        val reason = error.description.toString()
                        errorReason.set(reason)
                        result.completeExceptionally(RuntimeException(reason))
                    }
                }

                // This older overload has no frame information, so every error it reports fails
                // the probe.
                override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                    errorReason.set(description)
                    result.completeExceptionally(RuntimeException(description))
                }
            }

            webView.loadData("<html><script>if(1+1===2){WVProbe.onSuccess();}</script></html>", "text/html", "UTF-8")
            // Returns null on timeout; a deferred failed by an error callback makes await throw,
            // which goes to the catch block instead.
            val completed = withTimeoutOrNull(5000) { result.await() }
            // -1.0 is reported when the probe script did not finish in time
            val probeTime = if (completed != null) start.elapsedMillis() else -1.0
            withContext(ioDispatcher) {
                sendDiagnosticEvent(WEBVIEW_PROBE_TIME, probeTime)
            }
        } catch (e: Exception) {
            // The reason falls back from the recorded error description, to the exception message,
            // to "unknown".
            val reason = errorReason.get() ?: e.message ?: "unknown"
            withContext(ioDispatcher) {
                sendDiagnosticEvent(WEBVIEW_PROBE_FAILURE, tags = mapOf("reason" to reason))
            }
        } finally {
            webView?.removeJavascriptInterface("WVProbe")
            webView?.destroy()
        }
    }

    override fun invoke() {
        // WebView must be created and used on the main thread, which is why the probe runs on
        // mainDispatcher.
        sdkScope.launch(mainDispatcher) {
            runProbe()
        }
    }

    companion object {
        private const val WEBVIEW_PROBE_TIME = "native_webview_probe_time"
        private const val WEBVIEW_PROBE_FAILURE = "native_webview_probe_failure"
    }
}
