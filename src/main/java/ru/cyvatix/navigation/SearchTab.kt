/*
 * Tab object for flight search: a fixed fragment tag, icon and label, with a new
 * SearchFormFragment as its root each time one is asked for.
 */
package ru.cyvatix.navigation

import androidx.fragment.app.Fragment
import cheap.air.tickets.flights.R
import cyvatix.library.navigation.Tab
import cyvatix.library.travelsdk.searchform.feature.searchform.rootsearchform.SearchFormFragment

/**
 * The Flights tab: the flight search.
 */
object SearchTab : Tab {
    override val fragmentTag: String = "Search"
    override val iconRes: Int = R.drawable.ic_tab_flights
    override val labelRes: Int = R.string.tab_flights

    override fun createRootFragment(): Fragment = SearchFormFragment()
}
