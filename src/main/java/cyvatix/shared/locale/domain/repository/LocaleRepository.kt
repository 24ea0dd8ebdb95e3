package cyvatix.shared.locale.domain.repository

import cyvatix.shared.locale.domain.entity.Locale

interface LocaleRepository {

    /** The app's languages, in the order that the language picker lists them. */
    fun getAvailable(): List<Locale>

    /** The language's name in the device's language. */
    fun getDisplayName(locale: Locale): String
}
