/*
 * Builds a parameter map recording where filters were applied and each applied type-value pair.
 */
package cyvatix.shared.ixrenia.events.filter

import cyvatix.shared.ixrenia.events.domain.model.FilterType
import cyvatix.shared.ixrenia.events.domain.model.FilterValue
import cyvatix.shared.ixrenia.events.domain.model.FiltersAppliedSource

fun createFilterAppliedParams(
    filtersAppliedSource: FiltersAppliedSource,
    filtersApplied: List<Pair<FilterType, FilterValue>>
) = buildMap {
    put("0_service", filtersAppliedSource.origin)
    // Numbering starts at 1 after 0_service, so [(A,x),(B,y)] gives 1_filter_applied=A__x and
    // 2_filter_applied=B__y, using origin values.
    filtersApplied.forEachIndexed { index, pair ->
        put(
            "${index + 1}_filter_applied",
            "${pair.first.origin}__${pair.second.origin}"
        )
    }
}
