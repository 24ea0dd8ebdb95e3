/*
 * Turns the configured Config.Tab values into the navigation tabs MainTabsProvider hands out. Each
 * fixed tab maps to its shared tab object, and each Browser entry maps to a new
 * TravelAppBrowserTab. The list is built once, on first access, and that same list is returned on
 * every later call.
 */
package com.quaberen.travel.sdk

import cyvatix.library.navigation.Tab
import com.calbelor.ui.navigation.HotelsTab
import ru.cyvatix.navigation.AppInfoTab
import ru.cyvatix.navigation.MainTabsProvider
import ru.cyvatix.navigation.SearchTab

internal class TravelAppTabsProvider(tabs: Collection<Config.Tab>) : MainTabsProvider {

    private val lazyTabs: List<Tab> by lazy {
        tabs.mapIndexed { i, tab ->
            when (tab) {
                Config.Tab.Flights -> SearchTab
                Config.Tab.Hotels -> HotelsTab
                Config.Tab.AppInfo -> AppInfoTab
                is Config.Tab.Browser -> {
                    // The tag uses the entry's position in the configured collection, so the third
                    // entry gets "Browser[2]" and two browser tabs never share a tag.
                    TravelAppBrowserTab(
                            fragmentTag = "Browser[${i}]",
                            url = tab.url,
                            iconRes = tab.iconRes,
                            labelRes = tab.labelRes,
                    )
                }
            }
        }
    }

    /**
     * Both flags are ignored; the configured list is returned unchanged.
     */
    override fun getTabs(
            isPremiumSubscriptionSeparateTabEnabled: Boolean,
            isGuidesTabEnabled: Boolean,
    ): List<Tab> = lazyTabs

    /**
     * first() throws NoSuchElementException when the configured collection is empty.
     */
    override fun getFirstTab(): Tab = lazyTabs.first()

}
