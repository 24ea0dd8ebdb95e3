/*
 * Keeps filter presets in memory as string key/value pairs in a concurrent map that is created on
 * first access.
 */
package cyvatix.context.flights.general.shared.filters.impl.data

import cyvatix.context.flights.general.shared.filters.api.data.FilterPresetsRepository
import java.util.concurrent.ConcurrentHashMap

internal class FilterPresetsRepositoryImpl : FilterPresetsRepository {

    private val storage: ConcurrentHashMap<String, String> by lazy { ConcurrentHashMap<String, String>() }

    /**
     * Returns the live map itself, so callers see later adds and clears.
     */
    override fun getAll(): Map<String, String> = storage

    override fun add(key: String, value: String) {
        storage[key] = value
    }

    /**
     * Runs as two separate steps, with no lock around the pair.
     */
    override fun clearAndAddAll(data: Map<String, String>) {
        storage.clear()
        storage.putAll(data)
    }

    override fun clear() {
        storage.clear()
    }
}
