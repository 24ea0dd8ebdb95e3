package cyvatix.library.cache.keyvalue

import io.reactivex.Observable

/** A store of typed values under string keys (shared preferences, or memory). */
interface KeyValueDelegate {
    fun contains(key: String): Boolean
    fun getString(key: String): String?
    fun putString(key: String, value: String)
    fun getLong(key: String): Long?
    fun putLong(key: String, value: Long)
    fun getInt(key: String): Int?
    fun putInt(key: String, value: Int)
    fun getBoolean(key: String): Boolean?
    fun putBoolean(key: String, value: Boolean)
    fun remove(key: String)
    fun clear()

    /** The key of each change, as it is made. */
    fun changes(): Observable<String>
}
