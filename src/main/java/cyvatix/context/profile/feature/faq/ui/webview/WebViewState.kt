package cyvatix.context.profile.feature.faq.ui.webview

import android.net.Uri

/** The FAQ web view's page load: the URL being loaded, or an error of that load. */
internal sealed class WebViewState {
    data class Loading(val targetUrl: Uri?) : WebViewState()
    object Error : WebViewState()
}
