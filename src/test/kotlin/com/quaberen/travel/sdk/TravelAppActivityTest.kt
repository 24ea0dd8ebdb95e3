/*
 * Builds the launcher activity and checks its bottom navigation: the tabs' order, which fragment
 * is visible for each, and the search form on the first tab. It also checks how the tabs provider
 * names browser tabs and that it fails on an empty set.
 */
package com.quaberen.travel.sdk

import android.view.View
import cheap.air.tickets.flights.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import cyvatix.library.travelsdk.searchform.feature.searchform.rootsearchform.view.SearchFormView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TravelAppActivityTest {

    @Test
    fun `the launcher shows the config's tabs in order and switches between them`() {
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        val navigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        val items = (0 until navigation.menu.size()).map { navigation.menu.getItem(it) }

        assertEquals(listOf("Flights", "Hotels", "App info"), items.map { it.title.toString() })
        assertTrue(shownView(activity) is SearchFormView)

        // Walking the items backwards makes every selection a change of tab and ends back on the
        // first tab, whose search form is checked again after the loop.
        for (item in items.reversed()) {
            navigation.selectedItemId = item.itemId
            // single requires exactly one visible fragment, so a previous tab left visible fails
            // here.
            val shown = activity.supportFragmentManager.fragments.single { it.isVisible }
            assertEquals(activity.tabs[item.itemId].fragmentTag, shown.tag)
        }
        assertTrue(shownView(activity) is SearchFormView)
    }

    @Test
    fun `a browser tab gets its index in its tag and no tabs give no first tab`() {
        val browser = Config.Tab.Browser("https://localhost/", R.drawable.ic_tab_flights, R.string.tab_flights)
        val tabs = TravelAppTabsProvider(Config(setOf(Config.Tab.Flights, browser)).tabs).getTabs(true, true)

        // The browser tab is second in the set, so its tag carries index 1.
        assertEquals("Browser[1]", tabs[1].fragmentTag)
        assertEquals("https://localhost/", (tabs[1] as TravelAppBrowserTab).url)
        // An empty tab set has no first tab, and the provider throws instead of returning null.
        assertThrows(NoSuchElementException::class.java) { TravelAppTabsProvider(emptySet()).getFirstTab() }
    }

    /**
     * The visible tab fragment must hold exactly one child fragment; that child's view is what the
     * tab shows.
     */
    private fun shownView(activity: TravelAppActivity): View =
        activity.supportFragmentManager.fragments.single { it.isVisible }.childFragmentManager.fragments.single().requireView()
}
