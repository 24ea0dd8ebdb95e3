package cyvatix.context.devsettings.shared.preferences

import android.content.Context

/**
 * The developer settings. The Flagr host is read from the system property "travel.flagrHost"
 * while none is stored.
 */
class DevSettings(context: Context) {
    private val preferences = context.getSharedPreferences("dev_settings", Context.MODE_PRIVATE)

    var flagrHost: String
        get() = preferences.getString(KEY_FLAGR_HOST, null)
            ?: System.getProperty("travel.flagrHost") ?: DEFAULT_FLAGR_HOST
        set(value) = preferences.edit().putString(KEY_FLAGR_HOST, value).apply()

    private companion object {
        const val KEY_FLAGR_HOST = "flagr_host"
        const val DEFAULT_FLAGR_HOST = "http://127.0.0.1:18000"
    }
}
