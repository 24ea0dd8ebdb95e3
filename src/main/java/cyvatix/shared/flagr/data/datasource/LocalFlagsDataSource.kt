/*
 * Stores each variant as JSON under its flag key in its own private preferences file, and reads
 * one back by key.
 */
package cyvatix.shared.flagr.data.datasource

import android.app.Application
import android.content.Context
import com.google.gson.Gson
import cyvatix.shared.flagr.domain.model.Variant

/**
 * The variants of the last successful fetch, kept for the next start.
 */
class LocalFlagsDataSource(application: Application) {
    private val preferences = application.getSharedPreferences("flagr_flags", Context.MODE_PRIVATE)
    private val gson = Gson()

    fun get(flagKey: String): Variant? =
        preferences.getString(flagKey, null)?.let { gson.fromJson(it, Variant::class.java) }

    fun save(variants: Collection<Variant>) {
        val editor = preferences.edit()
        // Keys absent from a fetch keep their old stored value; nothing is ever removed.
        variants.forEach { editor.putString(it.flagKey, gson.toJson(it)) }
        editor.apply()
    }
}
