/*
 * Shows the FAQ in a WebView with the error text stacked on top of it in a FrameLayout. The
 * FaqWebViewClient's callbacks drive all state: a page start hides the error, a load error shows
 * it, and a finished page gets dependencies.techInfo() passed in through setTechData. The client
 * is told of the FAQ url first, then the same url is loaded.
 */
package cyvatix.context.profile.feature.faq.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import cheap.air.tickets.flights.R
import cyvatix.context.profile.feature.faq.ui.webview.FaqWebViewClient
import cyvatix.context.profile.feature.faq.ui.webview.setTechData
import cyvatix.library.dependencies.find
import cyvatix.profile.home.di.ProfileFeatureDependencies

/**
 * The FAQ: a web page that gets the device's tech data in its local storage once loaded; a load
 * error of the page shows a message in its place.
 */
class FaqFragment : Fragment() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val dependencies = find<ProfileFeatureDependencies>()
        val context = inflater.context
        // Hidden at first; after that, only the client's callbacks switch it.
        val error = TextView(context).apply {
            gravity = Gravity.CENTER
            setText(R.string.profile_faq_error)
            isVisible = false
        }
        val webView = WebView(context).apply {
            // DOM storage is what gives the page a local storage, which the tech data goes into;
            // JavaScript is on for the page's scripts.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
        }
        // The callbacks capture error and webView, so they act only on the views of this
        // onCreateView call.
        val client = FaqWebViewClient(
            onPageStarted = { error.isVisible = false },
            onPageFinished = { webView.setTechData(dependencies.techInfo()) },
            onErrorReceived = { error.isVisible = true },
        )
        webView.webViewClient = client
        client.noticePageOpened(dependencies.faqUrl)
        webView.loadUrl(dependencies.faqUrl)
        return FrameLayout(context).apply {
            setBackgroundColor(Color.WHITE)
            addView(webView)
            // Added after the WebView, so the error is drawn above it and covers the whole frame
            // whenever it is visible.
            addView(error, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }
}
