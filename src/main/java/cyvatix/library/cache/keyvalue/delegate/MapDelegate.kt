/*
 * Keeps values in a concurrent in-memory map. It reports each write, each removal and every
 * cleared key through a relay that replays nothing to new subscribers.
 */
package cyvatix.library.cache.keyvalue.delegate

import com.jakewharton.rxrelay2.PublishRelay
import cyvatix.library.cache.keyvalue.KeyValueDelegate
import io.reactivex.Observable
import java.util.concurrent.ConcurrentHashMap

/** Values in memory, for the life of the process. */
class MapDelegate : KeyValueDelegate {

    private val map = ConcurrentHashMap<String, Any>()
    private val changes = PublishRelay.create<String>()

    override fun contains(key: String) = map.containsKey(key)
    /**
     * A value stored as another type reads as null here; for example, putInt followed by getLong
     * yields null, because an Integer is not a Long.
     */
    override fun getString(key: String) = map[key] as? String
    override fun putString(key: String, value: String) = put(key, value)
    override fun getLong(key: String) = map[key] as? Long
    override fun putLong(key: String, value: Long) = put(key, value)
    override fun getInt(key: String) = map[key] as? Int
    override fun putInt(key: String, value: Int) = put(key, value)
    override fun getBoolean(key: String) = map[key] as? Boolean
    override fun putBoolean(key: String, value: Boolean) = put(key, value)

    override fun remove(key: String) {
        map.remove(key)
        changes.accept(key)
    }

    override fun clear() {
        // The keys are copied before clearing, so each one can still be reported after the map is
        // empty.
        val keys = map.keys.toList()
        map.clear()
        keys.forEach(changes::accept)
    }

    override fun changes(): Observable<String> = changes

    private fun put(key: String, value: Any) {
        map[key] = value
        changes.accept(key)
    }
}
