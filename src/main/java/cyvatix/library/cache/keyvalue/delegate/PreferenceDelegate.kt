/*
 * Keeps values in shared preferences and reports the key of each edit through a relay once the
 * edit has been applied. Reads return null for an absent key instead of the preferences' defaults.
 */
package cyvatix.library.cache.keyvalue.delegate

import android.content.SharedPreferences
import com.jakewharton.rxrelay2.PublishRelay
import cyvatix.library.cache.keyvalue.KeyValueDelegate
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope

/** Values in [preferences]; [scope] is the app's, which outlives the screens that read them. */
class PreferenceDelegate(
    @Suppress("unused") private val scope: CoroutineScope,
    private val preferences: SharedPreferences,
) : KeyValueDelegate {

    private val changes = PublishRelay.create<String>()

    override fun contains(key: String) = preferences.contains(key)
    override fun getString(key: String) = if (contains(key)) preferences.getString(key, null) else null
    override fun putString(key: String, value: String) = edit(key) { putString(key, value) }
    /**
     * Without the contains check, an absent key would read as 0 rather than null. A key stored as
     * another type makes SharedPreferences throw ClassCastException.
     */
    override fun getLong(key: String) = if (contains(key)) preferences.getLong(key, 0) else null
    override fun putLong(key: String, value: Long) = edit(key) { putLong(key, value) }
    override fun getInt(key: String) = if (contains(key)) preferences.getInt(key, 0) else null
    override fun putInt(key: String, value: Int) = edit(key) { putInt(key, value) }
    override fun getBoolean(key: String) = if (contains(key)) preferences.getBoolean(key, false) else null
    override fun putBoolean(key: String, value: Boolean) = edit(key) { putBoolean(key, value) }
    override fun remove(key: String) = edit(key) { remove(key) }
    /**
     * Reports a single change, under the key passed to edit, rather than one per stored key as
     * MapDelegate does.
     */
    override fun clear() = edit("") { clear() }
    override fun changes(): Observable<String> = changes

    private fun edit(key: String, change: SharedPreferences.Editor.() -> Unit) {
        // The change is in memory at once; apply() writes it to disk later.
        val editor = preferences.edit()
        editor.change()
        editor.apply()
        // Emitted after apply(), so a subscriber that reads the key in response sees the new
        // value.
        changes.accept(key)
    }
}
