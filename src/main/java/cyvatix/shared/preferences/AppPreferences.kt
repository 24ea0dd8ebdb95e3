package cyvatix.shared.preferences

import android.content.Context
import android.content.SharedPreferences
import cyvatix.library.cache.keyvalue.KeyValue
import cyvatix.library.cache.keyvalue.TypedValue
import cyvatix.library.cache.keyvalue.delegate.PreferenceDelegate
import cyvatix.library.cache.keyvalue.value.value
import cyvatix.library.cache.keyvalue.withDefault
import kotlinx.coroutines.MainScope

/**
 * The user's app settings.
 */
class AppPreferences(context: Context) {
    private val preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    /** The currency that prices are shown in (the currency picker's); the hotels read it too. */
    val currency: TypedValue<String> = PreferenceDelegate(MainScope(), preferences).value<String>("currency").withDefault("usd")
    val appRegion = StringPreference(preferences, "app_region", "us")
    val citizenship = StringPreference(preferences, "citizenship", "")
    /** Prices are shown for all passengers together rather than per passenger. */
    val totalPricePerPassenger = BooleanPreference(preferences, "total_price_per_passenger", false)
    val premiumOnboardingShown = BooleanPreference(preferences, "premium_onboarding_shown", false)
    /** The IATA code of the city nearest to the user; empty while unknown. */
    val nearestIata = StringPreference(preferences, "nearest_iata", "")
    /** The id of the "search finished" notification shown last; 0 when none is shown. */
    val searchFinishedNotificationId = IntPreference(preferences, "search_finished_notification_id")

    class StringPreference(private val preferences: SharedPreferences, private val key: String, private val default: String) :
        KeyValue<String> {
        override var value: String
            get() = preferences.getString(key, null) ?: default
            set(value) = preferences.edit().putString(key, value).apply()

        override val isSet: Boolean
            get() = preferences.contains(key)
    }

    class BooleanPreference(private val preferences: SharedPreferences, private val key: String, private val default: Boolean) :
        KeyValue<Boolean> {
        override var value: Boolean
            get() = preferences.getBoolean(key, default)
            set(value) = preferences.edit().putBoolean(key, value).apply()

        override val isSet: Boolean
            get() = preferences.contains(key)
    }

    class IntPreference(private val preferences: SharedPreferences, private val key: String) {
        var value: Int
            get() = preferences.getInt(key, 0)
            set(value) = preferences.edit().putInt(key, value).apply()
    }
}
