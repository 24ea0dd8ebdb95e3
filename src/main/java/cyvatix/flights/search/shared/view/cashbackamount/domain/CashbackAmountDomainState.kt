package cyvatix.flights.search.shared.view.cashbackamount.domain

/** Whether a ticket's cashback amount is shown, and to whom: a premium subscriber or anyone else. */
enum class CashbackAmountDomainState {
    HIDDEN,
    PREMIUM_SUBSCRIBER,
    NOT_SUBSCRIBER,
}
