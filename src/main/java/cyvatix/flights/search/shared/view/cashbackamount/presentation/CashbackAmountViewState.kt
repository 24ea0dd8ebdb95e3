package cyvatix.flights.search.shared.view.cashbackamount.presentation

/** A ticket's cashback amount as shown: the formatted [amount], and where it is shown. */
data class CashbackAmountViewState(
    val amount: String,
    val isPremiumSubscriber: Boolean,
    val source: CashbackAmountSource,
) {
    enum class CashbackAmountSource { RESULTS, TICKET }
}
