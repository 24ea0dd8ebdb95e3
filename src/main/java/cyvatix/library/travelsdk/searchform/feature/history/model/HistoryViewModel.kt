package cyvatix.library.travelsdk.searchform.feature.history.model

import cyvatix.library.travelsdk.searchform.domain.params.Passengers
import cyvatix.library.travelsdk.searchform.domain.simple.SimpleSearchFormViewModel

/** The searches of the history, newest first. */
class HistoryViewModel(val items: MutableList<HistoryViewModelItem>)

/**
 * One past search: its place names, its "yyyy-MM-dd" dates, its [type] (0 simple, 1 open jaw) and
 * the [search] that it fills the form with. A [price] of 0 is unknown.
 */
data class HistoryViewModelItem(
    val places: List<String>,
    val dates: List<String>,
    val tripClass: String,
    val passengers: Passengers,
    val price: Long,
    val isOutdated: Boolean,
    val isComplex: Boolean,
    val type: Int,
    val search: SimpleSearchFormViewModel,
)
