package cyvatix.flights.search.travelrestrictions.uncertainlayover

import cyvatix.flights.search.travelrestrictions.uncertainlayover.widget.UncertainLayoverViewState

/** The details of a ticket's uncertain layovers: one part a transfer, and whether the filter can be offered. */
data class UncertainLayoverDetailsViewState(
    val items: List<UncertainLayoverViewState>,
    val isFilterAvailable: Boolean,
)
