/*
 * Builds a parameter map listing the distinct filter types applied, without their values.
 */
package cyvatix.shared.ixrenia.events.filter

import cyvatix.shared.ixrenia.events.domain.model.FilterType
import cyvatix.shared.ixrenia.events.domain.model.FilterValue
import cyvatix.shared.ixrenia.events.domain.model.FiltersAppliedSource

fun createFilterAppliedTypeParams(
    filtersAppliedSource: FiltersAppliedSource,
    appliedFilters: List<Pair<FilterType, FilterValue>>
) = buildMap {
    put("0_service", filtersAppliedSource.origin)
    // Numbering counts distinct types, so [(A,x),(A,y),(B,z)] yields 1_filter_applied=A and
    // 2_filter_applied=B.
    extractFilterTypes(appliedFilters)
        .forEachIndexed { index, filter ->
            put("${index + 1}_filter_applied", filter.origin)
        }
}

/**
 * toSet collapses duplicate types and keeps the order of first appearance.
 */
fun extractFilterTypes(
    filtersApplied: List<Pair<FilterType, FilterValue>>
) = filtersApplied.map { it.first }.toSet()
