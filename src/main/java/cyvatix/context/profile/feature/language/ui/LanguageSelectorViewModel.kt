package cyvatix.context.profile.feature.language.ui

import androidx.lifecycle.ViewModel
import cyvatix.context.profile.feature.language.di.LanguageSelectorDependencies
import cyvatix.shared.locale.domain.entity.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The app's languages, each named in itself; a pick becomes the app's language, then the screen closes. */
internal class LanguageSelectorViewModel(private val dependencies: LanguageSelectorDependencies) : ViewModel() {
    private val _state = MutableStateFlow(
        LanguageSelectorScreenState(
            languages = Locale.values().map { LanguageSelectorScreenState.LanguageInfo(it, it.displayName()) },
            searchInput = "",
            currentLocale = dependencies.getAppLocale(),
        )
    )
    val state: StateFlow<LanguageSelectorScreenState> = _state.asStateFlow()

    fun handleAction(action: LanguageSelectorAction) {
        when (action) {
            LanguageSelectorAction.BackClicked -> dependencies.closeLanguageSelector()
            is LanguageSelectorAction.LanguageClicked -> {
                dependencies.setAppLocale(action.language.locale)
                _state.value = _state.value.copy(currentLocale = action.language.locale)
                dependencies.closeLanguageSelector()
            }
        }
    }

    private fun Locale.displayName(): String {
        val locale = java.util.Locale(language.code)
        return locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) }
    }

    interface Factory {
        fun create(): LanguageSelectorViewModel
    }
}
