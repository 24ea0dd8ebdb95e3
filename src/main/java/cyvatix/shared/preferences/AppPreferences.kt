package cyvatix.shared.preferences

import android.content.Context
import android.content.SharedPreferences

/**
 * The user's app settings.
 */
class AppPreferences(context: Context) {
    private val preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    val currency = StringPreference(preferences, "currency", "usd")
    val appRegion = StringPreference(preferences, "app_region", "us")

    class StringPreference(private val preferences: SharedPreferences, private val key: String, private val default: String) {
        var value: String
            get() = preferences.getString(key, null) ?: default
            set(value) = preferences.edit().putString(key, value).apply()
    }
}
