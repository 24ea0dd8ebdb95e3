package com.quaberen.travel.sdk

import android.app.Application
import com.ixdelia.utils.AppBuildInfo
import cyvatix.library.dependencies.DependenciesContainer
import cyvatix.library.dependencies.DependenciesProvider
import cyvatix.library.dependencies.HasDependenciesProvider
import cyvatix.library.navigation.AppRouter
import cyvatix.shared.base.BaseFragmentDependencies
import cyvatix.shared.base.router.BaseActivityProvider
import ru.cyvatix.navigation.MainTabsProvider

/**
 * The application base of an app built on the travel SDK: the app gives its [config], and this
 * class builds the app's shared services at start.
 */
abstract class TravelApp : Application(), HasDependenciesProvider {

    abstract val config: Config

    /** The build's settings, read once at start. */
    open val buildInfo: AppBuildInfo = AppBuildInfo()

    /** The router of the screen that hosts the tabs; that screen attaches itself to it. */
    val appRouter: AppRouter by lazy { AppRouter() }

    /** The BaseActivity created last, for routers that act on it. */
    val baseActivityProvider = BaseActivityProvider()

    /** What the app's screens find through getDependenciesProvider. */
    override val dependenciesProvider: DependenciesProvider by lazy {
        DependenciesContainer(
            object : BaseFragmentDependencies {
                override fun application(): Application = this@TravelApp

                override fun appRouter(): AppRouter = appRouter
            },
        )
    }

    lateinit var tabsProvider: MainTabsProvider
        private set

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(baseActivityProvider)
        tabsProvider = TravelAppTabsProvider(config.tabs)
    }
}
