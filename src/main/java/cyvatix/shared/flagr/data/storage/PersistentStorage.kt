/*
 * Keeps developer flag overrides in a private preferences file, keyed by flag key; get gives null
 * when no override is saved.
 */
package cyvatix.shared.flagr.data.storage

import android.app.Application
import android.content.Context
import cyvatix.shared.flagr.domain.storage.DevSettingsFlagsDataSource

/** Developer overrides kept in the app's preferences. */
class PersistentStorage(application: Application) : DevSettingsFlagsDataSource {

    private val preferences = application.getSharedPreferences("flagr_dev_settings", Context.MODE_PRIVATE)

    override fun get(flagKey: String): String? = preferences.getString(flagKey, null)

    override fun set(flagKey: String, variantKey: String?) {
        // A null variantKey removes the key's entry, and apply writes to disk in the background.
        preferences.edit().putString(flagKey, variantKey).apply()
    }
}
