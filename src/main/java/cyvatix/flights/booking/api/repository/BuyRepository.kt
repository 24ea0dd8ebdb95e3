package cyvatix.flights.booking.api.repository

import cyvatix.flights.booking.api.model.BuyData
import cyvatix.flights.booking.model.BuyInfo
import io.reactivex.Single

/** Asks the booking server where to buy the offer that [buyInfo] names. */
interface BuyRepository {
    var buyInfo: BuyInfo?

    fun requestBuyData(): Single<BuyData>
}
