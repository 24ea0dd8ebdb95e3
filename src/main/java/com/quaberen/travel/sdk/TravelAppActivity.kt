/*
 * Hosts the app's tabs: onCreate gets the tab list, adds one FrameLayout container per tab under
 * tab_container, attaches the shared AppRouter and fills the bottom navigation with one menu item
 * per tab, whose id is the tab's index. Choosing an item calls showTab, which hides the other
 * tabs' hosts and adds or shows a TabHostFragment in the chosen tab's container. The router finds
 * the current stack through currentTab, the first container whose fragment is visible. Only on a
 * fresh start does it run the launch handling, select the first tab, maybe open the region overlay
 * and hand a held launch intent to the purchase navigator. The router is attached in onCreate
 * before any navigation and detached in onDestroy.
 */
package com.quaberen.travel.sdk

import android.os.Bundle
import android.view.Menu
import android.view.ViewGroup
import android.widget.FrameLayout
import cheap.air.tickets.flights.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import cyvatix.library.android.dispatcher.dispatchBackPressedToScreens
import cyvatix.library.navigation.AppRouter
import cyvatix.library.navigation.ModalBottomSheetNavigation
import cyvatix.library.navigation.OverlayNavigation
import cyvatix.library.navigation.StackNavigation
import cyvatix.library.navigation.Tab
import cyvatix.library.navigation.TabHostFragment
import cyvatix.context.profile.feature.region.domain.usecase.RegionPresetTriedEarlierUseCase
import cyvatix.context.profile.feature.region.domain.usecase.ShouldClarifiedRegionUseCase
import cyvatix.shared.base.BaseActivity
import ru.cyvatix.navigation.MainTabsProvider
import ru.cyvatix.screen.region.ui.RegionFragment
import ru.cyvatix.shared.region.data.DeviceRegionRepositoryImpl
import ru.cyvatix.shared.region.data.RegionPreferencesRepository
import ru.cyvatix.shared.region.domain.usecase.DetectUserRegionUseCase

/**
 * The launcher: one bottom item per tab of the app's config, each showing that tab's screen.
 */
class TravelAppActivity : BaseActivity() {

    /**
     * Read through the application on each access, and the cast requires the application to be
     * TravelApp.
     */
    private val tabsProvider: MainTabsProvider get() = (application as TravelApp).tabsProvider

    private val appRouter: AppRouter get() = (application as TravelApp).appRouter

    /**
     * Set once in onCreate; an index into this list is both a menu item id and the offset of a
     * container id, so the order must be the same each time the activity is made.
     */
    lateinit var tabs: List<Tab>
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_travel_app)
        tabs = tabsProvider.getTabs(
                isPremiumSubscriptionSeparateTabEnabled = false,
                isGuidesTabEnabled = false,
        )
        val tabContainer = findViewById<ViewGroup>(R.id.tab_container)
        // Containers are added in tab order with ids from tabContainerId, so after recreation the
        // fragment manager puts each restored host back into the same container.
        tabs.indices.forEach { index -> tabContainer.addView(FrameLayout(this).apply { id = tabContainerId(index) }) }
        // currentStack is a lambda run on each use, so it follows whichever tab is shown at that
        // moment and gives null while no host is visible.
        appRouter.attach(
                activity = this,
                overlayNavigation = OverlayNavigation(R.id.overlay_container, useDialog = false),
                bottomSheetNavigation = ModalBottomSheetNavigation(R.id.overlay_container, useDialog = true),
                currentStack = { currentTab()?.let(::stack) },
        )
        val navigation = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // The item id and the order are both the tab index, which the listeners below use to find
        // the tab again.
        tabs.forEachIndexed { index, tab ->
            navigation.menu.add(Menu.NONE, index, index, tab.labelRes).setIcon(tab.iconRes)
        }
        // Returning true lets the item show as selected.
        navigation.setOnNavigationItemSelectedListener { item ->
            showTab(tabs[item.itemId])
            true
        }
        // Only on a fresh start; after recreation the fragment manager has restored the hosts and
        // which of them are hidden.
        if (savedInstanceState == null) {
            (application as TravelApp).onLaunch(intent)
            val first = tabsProvider.getFirstTab()
            // Setting selectedItemId goes through the selection listener above, which already
            // shows the tab, so the showTab below finds the host in place and only shows it.
            navigation.selectedItemId = tabs.indexOf(first)
            showTab(first)
            val app = application as TravelApp
            // The region overlay opens over the first tab only when the use case answers true,
            // with null as its source.
            if (shouldClarifyRegion(app)) appRouter.openOverlay(RegionFragment.create(source = null))
            app.launchIntentHolder?.let(app.premiumPurchaseNavigator::openFromLaunch)
        }
        // Tapping the item that is already selected makes that tab's stack reselect.
        navigation.setOnNavigationItemReselectedListener { item -> stack(tabs[item.itemId]).reselect() }
    }

    /** Whether the region dialog asks the user for the region at this start. */
    private fun shouldClarifyRegion(app: TravelApp): Boolean {
        // One repository instance serves both the region detection and the stored user region.
        val regions = RegionPreferencesRepository(app)
        return ShouldClarifiedRegionUseCase(
            detectUserRegion = DetectUserRegionUseCase(DeviceRegionRepositoryImpl(app), regions),
            regionPresetTriedEarlier = RegionPresetTriedEarlierUseCase(app),
            remoteConfigRepository = app.remoteConfigRepository,
            userRegionRepository = regions,
        )()
    }

    override fun onBackPressed() {
        // Screens get the back press first and the router second; the default handling runs only
        // when neither one takes it.
        if (!dispatchBackPressedToScreens() && !appRouter.back()) super.onBackPressed()
    }

    override fun onDestroy() {
        // The router lets go of this activity before the activity itself is torn down.
        appRouter.detach(this)
        super.onDestroy()
    }

    /** Shows the tab's host, its stack's root made on its first showing, and hides the others. */
    private fun showTab(tab: Tab) {
        val index = tabs.indexOf(tab)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Hides only those other tabs' hosts that exist and are visible, so a tab never shown
        // still has no fragment.
        tabs.indices.filter { it != index }
                .mapNotNull { fragmentManager.findFragmentById(tabContainerId(it)) }
                .filter { !it.isHidden }
                .forEach { transaction.hide(it) }
        val screen = fragmentManager.findFragmentById(tabContainerId(index))
        if (screen == null) {
            // The host is tagged with the tab's fragmentTag, which is what stack() looks it up by.
            transaction.add(tabContainerId(index), TabHostFragment(), tab.fragmentTag)
        } else {
            transaction.show(screen)
        }
        // commitNow rather than commit, so the host is in place when stack(tab) looks it up on the
        // next line.
        transaction.commitNow()
        // Fetches the tab's stack from the host that the commit above put in place.
        stack(tab)
    }

    /**
     * The first tab whose container holds a visible fragment, or null before any tab has been
     * shown.
     */
    private fun currentTab(): Tab? = tabs.indices
            .firstOrNull { supportFragmentManager.findFragmentById(tabContainerId(it))?.isHidden == false }
            ?.let(tabs::get)

    /** The tab's own stack, in the host that showTab put in its container. */
    private fun stack(tab: Tab): StackNavigation =
            (supportFragmentManager.findFragmentByTag(tab.fragmentTag) as TabHostFragment).stack(tab)

    /** A tab's container id: the same for the same tab after the activity is made again. */
    private fun tabContainerId(index: Int): Int = TAB_CONTAINER_ID + index

    /**
     * Example: the tab at index 2 gets container id 0x00F00000 + 2 = 0x00F00002.
     */
    private companion object {
        /** Below the range of resource ids and of View.generateViewId's usual first values. */
        const val TAB_CONTAINER_ID = 0x00F00000
    }
}
