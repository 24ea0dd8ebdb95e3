package cyvatix.shared.locale.data.provider

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LanguageProvider {

    /**
     * Returns a context whose resources use the app's language, the default locale.
     */
    fun installLanguage(context: Context): Context {
        val configuration = Configuration(context.resources.configuration).apply {
            setLocale(Locale.getDefault())
        }
        return context.createConfigurationContext(configuration)
    }
}
