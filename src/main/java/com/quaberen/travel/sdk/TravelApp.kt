package com.quaberen.travel.sdk

import android.app.Application
import com.ixdelia.utils.AppBuildInfo
import cyvatix.library.navigation.AppRouter
import ru.cyvatix.navigation.MainTabsProvider

/**
 * The application base of an app built on the travel SDK: the app gives its [config], and this
 * class builds the app's shared services at start.
 */
abstract class TravelApp : Application() {

    abstract val config: Config

    /** The build's settings, read once at start. */
    open val buildInfo: AppBuildInfo = AppBuildInfo()

    /** The router of the screen that hosts the tabs; that screen attaches itself to it. */
    val appRouter: AppRouter by lazy { AppRouter() }

    lateinit var tabsProvider: MainTabsProvider
        private set

    override fun onCreate() {
        super.onCreate()
        tabsProvider = TravelAppTabsProvider(config.tabs)
    }
}
