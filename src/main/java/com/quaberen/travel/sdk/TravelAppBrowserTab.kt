/*
 * A bottom tab given by tag, icon and label, whose root screen is a browser fragment for url.
 */
package com.quaberen.travel.sdk

import androidx.fragment.app.Fragment
import cyvatix.library.navigation.Tab

/**
 * A tab that shows a web page.
 */
class TravelAppBrowserTab(
        override val fragmentTag: String,
        val url: String,
        override val iconRes: Int,
        override val labelRes: Int,
) : Tab {

    override fun createRootFragment(): Fragment = TravelAppBrowserFragment.newInstance(url)
}
