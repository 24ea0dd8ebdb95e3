package ru.cyvatix.navigation

import androidx.fragment.app.Fragment
import cheap.air.tickets.flights.R
import cyvatix.library.navigation.Tab
import cyvatix.profile.home.ui.ProfileFragment

/**
 * The AppInfo tab: the app's name and version over the user's profile and settings.
 */
object AppInfoTab : Tab {
    override val fragmentTag: String = "AppInfo"
    override val iconRes: Int = R.drawable.ic_tab_app_info
    override val labelRes: Int = R.string.tab_app_info

    override fun createRootFragment(): Fragment = ProfileFragment()
}
