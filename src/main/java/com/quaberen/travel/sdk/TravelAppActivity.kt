package com.quaberen.travel.sdk

import android.os.Bundle
import android.view.Menu
import cheap.air.tickets.flights.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import cyvatix.library.navigation.Tab
import cyvatix.shared.base.BaseActivity
import ru.cyvatix.navigation.MainTabsProvider

/**
 * The launcher: one bottom item per tab of the app's config, each showing that tab's screen.
 */
class TravelAppActivity : BaseActivity() {

    private val tabsProvider: MainTabsProvider get() = (application as TravelApp).tabsProvider

    lateinit var tabs: List<Tab>
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_travel_app)
        tabs = tabsProvider.getTabs(
                isPremiumSubscriptionSeparateTabEnabled = false,
                isGuidesTabEnabled = false,
        )
        val navigation = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        tabs.forEachIndexed { index, tab ->
            navigation.menu.add(Menu.NONE, index, index, tab.labelRes).setIcon(tab.iconRes)
        }
        navigation.setOnNavigationItemSelectedListener { item ->
            showTab(tabs[item.itemId])
            true
        }
        if (savedInstanceState == null) {
            (application as TravelApp).onLaunch(intent)
            val first = tabsProvider.getFirstTab()
            navigation.selectedItemId = tabs.indexOf(first)
            showTab(first)
        }
    }

    /** Shows the tab's screen, made on its first showing, and hides the others. */
    private fun showTab(tab: Tab) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        fragmentManager.fragments
                .filter { it.tag != tab.fragmentTag && !it.isHidden }
                .forEach { transaction.hide(it) }
        val screen = fragmentManager.findFragmentByTag(tab.fragmentTag)
        if (screen == null) {
            transaction.add(R.id.tab_container, tab.createRootFragment(), tab.fragmentTag)
        } else {
            transaction.show(screen)
        }
        transaction.commitNow()
    }
}
