/*
 * Holds the set of tabs the app shows; by default flights, hotels and app info, while Browser tabs
 * carry an address, icon and label.
 */
package com.quaberen.travel.sdk

data class Config(
        val tabs: Set<Tab> = setOf(
                Tab.Flights,
                Tab.Hotels,
                Tab.AppInfo,
        )
) {

    sealed class Tab {
        object Flights : Tab()
        object Hotels : Tab()
        object AppInfo : Tab()
        open class Browser(
                val url: String,
                val iconRes: Int,
                val labelRes: Int,
        ) : Tab()
    }

}
