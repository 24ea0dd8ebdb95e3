package cyvatix.context.flights.general.shared.filters.api.data

/** Filter presets (key → value, e.g. "filter_stops" → "0,1") that the next search starts with. */
interface FilterPresetsRepository {
    fun getAll(): Map<String, String>
    fun add(key: String, value: String)
    fun clearAndAddAll(data: Map<String, String>)
    fun clear()
}
