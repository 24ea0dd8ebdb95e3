/*
 * Builds the language selector's view-model factory by hand, in the shape a Dagger component would
 * have. factory() returns a Factory whose create wraps the app's dependencies in a component. That
 * component's view-model factory makes each view model with those same dependencies. The
 * dependencies give the app locale's getter and setter and the call that closes the selector.
 */
package cyvatix.context.profile.feature.language.di

import cyvatix.context.profile.feature.language.ui.LanguageSelectorViewModel
import cyvatix.shared.locale.domain.entity.Locale

/** What the language selector takes from the app. */
interface LanguageSelectorDependencies {
    fun getAppLocale(): Locale
    fun setAppLocale(locale: Locale)
    fun closeLanguageSelector()
}

internal interface LanguageSelectorComponent {
    val languageSelectorViewModelFactory: LanguageSelectorViewModel.Factory

    interface Factory {
        fun create(dependencies: LanguageSelectorDependencies): LanguageSelectorComponent
    }
}

/** The component as Dagger would generate it (the build runs no annotation processing). */
internal class DaggerLanguageSelectorComponent private constructor(
    private val dependencies: LanguageSelectorDependencies,
) : LanguageSelectorComponent {
    override val languageSelectorViewModelFactory = object : LanguageSelectorViewModel.Factory {
        // Each create call makes a new view model; none is kept here.
        override fun create() = LanguageSelectorViewModel(dependencies)
    }

    companion object {
        @JvmStatic
        fun factory(): LanguageSelectorComponent.Factory = object : LanguageSelectorComponent.Factory {
            override fun create(dependencies: LanguageSelectorDependencies): LanguageSelectorComponent =
                DaggerLanguageSelectorComponent(dependencies)
        }
    }
}
