/*
 * Stores the aircraft list as one JSON string under a single preferences key and reads it back
 * into a list.
 */
package cyvatix.search.shared.aircrafts.source

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import cyvatix.search.shared.aircrafts.Aircraft

/** The aircraft directory as last fetched, kept in [preferences]; empty before the first fetch. */
class AircraftStorage(private val preferences: SharedPreferences, private val gson: Gson = Gson()) {

    /**
     * The TypeToken keeps List<Aircraft>'s element type, which Gson needs in order to build
     * Aircraft objects.
     */
    private val listType = object : TypeToken<List<Aircraft>>() {}.type

    fun get(): List<Aircraft> =
        preferences.getString(KEY, null)?.let { gson.fromJson<List<Aircraft>>(it, listType) }.orEmpty()

    fun set(aircrafts: List<Aircraft>) {
        preferences.edit().putString(KEY, gson.toJson(aircrafts)).apply()
    }

    private companion object {
        const val KEY = "aircrafts"
    }
}
