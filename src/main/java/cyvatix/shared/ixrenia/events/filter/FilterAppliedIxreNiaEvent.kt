/*
 * Event named filter_applied whose only parameter is the source's origin under key 0_service.
 */
package cyvatix.shared.ixrenia.events.filter

import cyvatix.shared.ixrenia.IxreNiaEvent
import cyvatix.shared.ixrenia.events.domain.model.FiltersAppliedSource

class FilterAppliedIxreNiaEvent(
    filtersAppliedSource: FiltersAppliedSource,
) : IxreNiaEvent(
    params = buildMap {
        put("0_service", filtersAppliedSource.origin)
    },
    eventName = "filter_applied"
)
