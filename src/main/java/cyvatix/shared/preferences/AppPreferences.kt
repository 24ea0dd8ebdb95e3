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
    /** The IATA code of the city nearest to the user; empty while unknown. */
    val nearestIata = StringPreference(preferences, "nearest_iata", "")
    /** The id of the "search finished" notification shown last; 0 when none is shown. */
    val searchFinishedNotificationId = IntPreference(preferences, "search_finished_notification_id")

    class StringPreference(private val preferences: SharedPreferences, private val key: String, private val default: String) {
        var value: String
            get() = preferences.getString(key, null) ?: default
            set(value) = preferences.edit().putString(key, value).apply()
    }

    class IntPreference(private val preferences: SharedPreferences, private val key: String) {
        var value: Int
            get() = preferences.getInt(key, 0)
            set(value) = preferences.edit().putInt(key, value).apply()
    }
}
