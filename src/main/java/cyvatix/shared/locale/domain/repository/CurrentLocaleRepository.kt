package cyvatix.shared.locale.domain.repository

/** The locale that the app runs in now: its language and country. */
interface CurrentLocaleRepository {
    fun getCurrentLocale(): java.util.Locale
}
