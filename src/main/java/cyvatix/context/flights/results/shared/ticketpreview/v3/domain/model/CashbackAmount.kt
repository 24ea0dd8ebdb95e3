package cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model

import cyvatix.flights.search.shared.view.cashbackamount.domain.CashbackAmountDomainState
import cyvatix.flights.search.shared.view.cashbackamount.presentation.CashbackAmountViewState
import cyvatix.shared.price.Price

/** A ticket's cashback: its [value] (null when none), where it is shown and to whom. */
data class CashbackAmount(
    val value: Price?,
    val source: CashbackAmountViewState.CashbackAmountSource,
    val domainState: CashbackAmountDomainState,
)
