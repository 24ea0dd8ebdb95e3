package cyvatix.profile.home.settings.regional.ui

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import cyvatix.context.profile.feature.language.di.LanguageSelectorDependencies
import cyvatix.library.dependencies.DependenciesProvider
import cyvatix.library.dependencies.HasDependenciesProvider
import cyvatix.library.dependencies.dependenciesProviderInstance
import cyvatix.library.dependencies.getDependenciesProvider
import cyvatix.library.navigation.NavigationHolder
import cyvatix.profile.R
import cyvatix.profile.home.di.ProfileFeatureDependencies
import cyvatix.profile.navigation.RegionalSettingsRouterImpl

/**
 * The profile's regional settings, over the tabs: their list and the language selector, in their
 * own navigation graph. The screens under it take the router, and the language selector closes
 * back to the list.
 */
class RegionalSettingsHostFragment : NavHostFragment(), HasDependenciesProvider {

    private val profileDependencies by lazy { getDependenciesProvider(this).find<ProfileFeatureDependencies>() }
    private val navigationHolder = NavigationHolder()
    val router: RegionalSettingsRouter by lazy { RegionalSettingsRouterImpl(profileDependencies.appRouter, navigationHolder) }

    override val dependenciesProvider: DependenciesProvider by dependenciesProviderInstance {
        add(object : LanguageSelectorDependencies by profileDependencies {
            override fun closeLanguageSelector() = router.back()
        })
        add(router)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationHolder.init(this)
        navController.setGraph(R.navigation.regional_settings_nav_graph)
    }
}
