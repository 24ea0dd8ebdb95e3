package cyvatix.shared.locale.data.repository

import cyvatix.shared.locale.domain.repository.CurrentLocaleRepository
import java.util.Locale

/** The device's locale, which the app follows. */
class CurrentLocaleRepositoryImpl : CurrentLocaleRepository {
    override fun getCurrentLocale(): Locale = Locale.getDefault()
}
