/*
 * Describes the Hotels tab for the navigation library: its fragment tag, icon and label, and the
 * search form as a new root fragment each time.
 */
package com.calbelor.ui.navigation

import androidx.fragment.app.Fragment
import cheap.air.tickets.flights.R
import com.calbelor.ui.screen.searchform.root.RootSearchFormFragment
import cyvatix.library.navigation.Tab

/**
 * The Hotels tab: the hotel search.
 */
object HotelsTab : Tab {
    override val fragmentTag: String = "Hotels"
    override val iconRes: Int = R.drawable.ic_tab_hotels
    override val labelRes: Int = R.string.tab_hotels

    override fun createRootFragment(): Fragment = RootSearchFormFragment()
}
