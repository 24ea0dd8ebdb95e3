package cyvatix.flight.search.shared.view.cashbackinformer

/** Where the cashback informer leads: the explanation of the cashback of [amount]. */
interface CashbackInfoRouter {
    fun openCashbackInfo(amount: String)
}
