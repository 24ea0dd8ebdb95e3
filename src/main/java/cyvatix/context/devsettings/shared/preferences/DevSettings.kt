package cyvatix.context.devsettings.shared.preferences

import android.content.Context

/**
 * The developer settings. The Flagr host is read from the system property "travel.flagrHost"
 * while none is stored.
 */
class DevSettings(context: Context) {
    private val preferences = context.getSharedPreferences("dev_settings", Context.MODE_PRIVATE)

    var flagrHost: String
        get() = preferences.getString(KEY_FLAGR_HOST, null) ?: defaultFlagrHost
        set(value) = preferences.edit().putString(KEY_FLAGR_HOST, value).apply()

    companion object {
        private const val KEY_FLAGR_HOST = "flagr_host"

        /** The Flagr host while none is stored: the system property, else the loopback stand-in (stubs/). */
        val defaultFlagrHost: String
            get() = System.getProperty("travel.flagrHost") ?: "http://127.0.0.1:18000"
    }
}
