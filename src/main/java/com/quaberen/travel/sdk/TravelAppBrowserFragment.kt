/*
 * Makes a WebView the fragment's whole view, with JavaScript on and a plain WebViewClient so that
 * followed links load inside the view, and loads the url that newInstance put in the arguments.
 */
package com.quaberen.travel.sdk

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * A browser tab's screen: a web view of its url, following links inside it.
 */
class TravelAppBrowserFragment : Fragment() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            WebView(inflater.context).apply {
                settings.javaScriptEnabled = true
                webViewClient = WebViewClient()
                loadUrl(requireArguments().getString(ARG_URL).orEmpty())
            }

    companion object {
        private const val ARG_URL = "url"

        /**
         * The url lives in the arguments bundle, so a recreated fragment loads the same page.
         */
        fun newInstance(url: String) = TravelAppBrowserFragment().apply { arguments = bundleOf(ARG_URL to url) }
    }
}
