package cyvatix.context.flights.general.shared.filters.api.domain.filters.base

import cyvatix.library.filters.base.Filter

/**
 * A filter factory that creates a filter from the given presets, after recording the data that the
 * filter's range or choices come from.
 */
interface FilterCreator<T> {
    fun record(data: T) {}

    /**
     * Presets default to empty, so a filter can be created without stored values.
     */
    fun create(presets: Map<String, String> = mapOf()): Filter<T>
}
