package cyvatix.context.flights.general.shared.filters.api.domain

import cyvatix.context.flights.general.shared.filters.api.data.FiltersRepository
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.HeadFilter
import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.serialization.base.SerializableFilter

/**
 * A new head filter for the search's current result, set as its current head filter is now, so
 * that it can be changed and applied without touching the one that the results show.
 */
class CopyCurrentHeadFilterUseCase(
    private val filtersRepository: FiltersRepository,
    private val createHeadFilter: CreateHeadFilterUseCase,
) {
    operator fun invoke(searchSign: String): HeadFilter<*> {
        val current = filtersRepository.get(searchSign)
        return createHeadFilter(searchSign).also { copy ->
            // Both are built from the same result, so their child filters stand in the same order.
            copy.childFilters.zip(current.childFilters, ::copyState)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun copyState(to: Filter<*>, from: Filter<*>) {
        to.reset()
        if (from is SerializableFilter<*, *> && from.isEnabled && to is SerializableFilter<*, *>) {
            (to as SerializableFilter<Any?, Any?>).restoreStateFromSnapshot((from as SerializableFilter<Any?, Any?>).takeSnapshot())
        }
    }
}
