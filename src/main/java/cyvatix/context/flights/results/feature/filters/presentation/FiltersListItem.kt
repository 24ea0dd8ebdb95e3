package cyvatix.context.flights.results.feature.filters.presentation

import cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal.PriceFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.transfer.TransfersDurationFilter

/** A row of the filters screen and the filter that it sets. */
internal sealed class FiltersListItem {
    /** The price is shown for all [passengersCount] who pay a seat; none is known without params. */
    data class PriceFilterItem(val filter: PriceFilter, val passengersCount: Int?) : FiltersListItem()
    data class TransfersDurationFilterItem(val filter: TransfersDurationFilter) : FiltersListItem()
}
