package cyvatix.context.profile.feature.faq.ui.webview

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import cyvatix.context.profile.feature.faq.domain.entity.FaqBrowserPage
import cyvatix.context.profile.feature.faq.ui.webview.WebViewState.Error
import cyvatix.context.profile.feature.faq.ui.webview.WebViewState.Loading
import com.calbelor.utils.GooglePlayPage
import kotlinx.coroutines.flow.MutableStateFlow

internal class FaqWebViewClient(
    private val onPageStarted: (FaqBrowserPage) -> Unit,
    private val onPageFinished: (FaqBrowserPage) -> Unit,
    private val onErrorReceived: () -> Unit,
) : WebViewClient() {

    /**
     * Starts as Loading with no target, so until a URL is set only error requests whose URL is
     * null match it.
     */
    private val clientState: MutableStateFlow<WebViewState> = MutableStateFlow(Loading(targetUrl = null))

    /**
     * Marks the URL as the current target for loads that do not go through
     * shouldOverrideUrlLoading.
     */
    fun noticePageOpened(url: String) {
        clientState.setLoadingState(Uri.parse(url))
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // The target is reset on every navigation, including intent links that never load in the
        // WebView.
        clientState.setLoadingState(request?.url)

        return if (view?.context != null && request != null) {
            request.handleRequest(view.context)
        } else {
            // Without a view context or a request, the decision falls back to the default
            // WebViewClient behaviour.
            super.shouldOverrideUrlLoading(view, request)
        }
    }

    private fun WebResourceRequest.handleRequest(context: Context): Boolean {
        val url = url.toString()

        // Intent links are always consumed (true), even when they cannot be parsed or launched;
        // any other URL returns false so the WebView loads it.
        return if (url.startsWith(INTENT_PREFIX)) {
            // might be interpreted as external applications, such as Play Market
            // A web page may only open what a browser may: no named component or selector.
            val intent: Intent? = runCatching { Intent.parseUri(url, URI_MODE) }.getOrNull()?.apply {
                addCategory(Intent.CATEGORY_BROWSABLE)
                component = null
                selector = null
            }
            val packageName = intent?.`package`
            // Only intents naming a package are acted on; the rest are silently dropped.
            if (intent != null && packageName != null) {
                // An installed app that can handle the intent is started; otherwise the Play page
                // for that package is opened instead.
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                } else {
                    GooglePlayPage.open(context, packageName)
                }
            }
            true
        } else {
            false
        }
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        onPageStarted.invoke(FaqBrowserPage(url))
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView, url: String) {
        // Any error for the current target has already replaced Loading with Error, so the
        // finished load is reported through onErrorReceived instead.
        if (clientState.value is Loading) {
            onPageFinished.invoke(FaqBrowserPage(url))
        } else {
            onErrorReceived.invoke()
        }
        super.onPageFinished(view, url)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // only errors of the page currently being loaded are reported
        if (clientState.equalsTargetUrl(request?.url)) {
            // Once the state is Error it no longer matches any URL, so further errors for the same
            // load are not reported again.
            clientState.value = Error
            onErrorReceived.invoke()
        }

        super.onReceivedError(view, request, error)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        if (clientState.equalsTargetUrl(request?.url)) {
            clientState.value = Error
            onErrorReceived.invoke()
        }
        super.onReceivedHttpError(view, request, errorResponse)
    }

    private fun MutableStateFlow<WebViewState>.setLoadingState(targetUrl: Uri?) {
        value = Loading(targetUrl)
    }

    private fun MutableStateFlow<WebViewState>.equalsTargetUrl(otherUrl: Uri?): Boolean {
        // Matches only while loading; two null URLs count as equal.
        return (value as? Loading)?.targetUrl == otherUrl
    }

    companion object {
        private const val URI_MODE = 1
        private const val INTENT_PREFIX = "intent://"
    }
}
