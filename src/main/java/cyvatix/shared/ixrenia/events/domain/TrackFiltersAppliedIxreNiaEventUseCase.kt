/*
 * Reports a filter application to the UX-feedback statistics. invoke builds three events from the
 * same source and filter list and sends them in order through the one IxreNiaStatistics it was
 * given.
 */
package cyvatix.shared.ixrenia.events.domain

import cyvatix.shared.ixrenia.IxreNiaEvent
import cyvatix.shared.ixrenia.IxreNiaStatistics
import cyvatix.shared.ixrenia.events.domain.model.FilterType
import cyvatix.shared.ixrenia.events.domain.model.FilterValue
import cyvatix.shared.ixrenia.events.domain.model.FiltersAppliedSource
import cyvatix.shared.ixrenia.events.filter.FilterAppliedIxreNiaEvent
import cyvatix.shared.ixrenia.events.filter.createFilterAppliedParams
import cyvatix.shared.ixrenia.events.filter.createFilterAppliedTypeParams

/**
 * Sends "filter_applied" three times: with the source alone, with the filter types, and with each
 * filter's type and value.
 */
class TrackFiltersAppliedIxreNiaEventUseCase(private val ixreNiaStatistics: IxreNiaStatistics) {

    operator fun invoke(source: FiltersAppliedSource, filters: List<Pair<FilterType, FilterValue>>) {
        // An empty filter list still sends all three events.
        ixreNiaStatistics.trackEvent(FilterAppliedIxreNiaEvent(source))
        ixreNiaStatistics.trackEvent(FilterAppliedEvent(createFilterAppliedTypeParams(source, filters)))
        ixreNiaStatistics.trackEvent(FilterAppliedEvent(createFilterAppliedParams(source, filters)))
    }

    /**
     * Sends any parameter map under the event name "filter_applied"; being private, only this use
     * case creates it.
     */
    private class FilterAppliedEvent(params: Map<String, Any?>) : IxreNiaEvent(params, "filter_applied")
}
