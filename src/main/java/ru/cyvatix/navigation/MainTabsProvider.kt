package ru.cyvatix.navigation

import cyvatix.library.navigation.Tab

/**
 * The tabs of the main screen, in display order.
 */
interface MainTabsProvider {

    fun getTabs(
            isPremiumSubscriptionSeparateTabEnabled: Boolean,
            isGuidesTabEnabled: Boolean,
    ): List<Tab>

    fun getFirstTab(): Tab
}
