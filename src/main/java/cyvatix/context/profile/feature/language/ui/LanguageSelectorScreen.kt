package cyvatix.context.profile.feature.language.ui

import cyvatix.shared.locale.domain.entity.Locale

/** The languages offered, the search typed (empty for all) and the app's language now. */
internal data class LanguageSelectorScreenState(
    val languages: List<LanguageInfo>,
    val searchInput: String,
    val currentLocale: Locale,
) {
    /** A language and its name in itself, e.g. "Deutsch". */
    data class LanguageInfo(val locale: Locale, val name: String)
}

internal sealed class LanguageSelectorAction {
    object BackClicked : LanguageSelectorAction()
    data class LanguageClicked(val language: LanguageSelectorScreenState.LanguageInfo) : LanguageSelectorAction()
}
