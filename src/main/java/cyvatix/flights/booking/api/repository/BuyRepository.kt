package cyvatix.flights.booking.api.repository

import cyvatix.flights.booking.model.BuyInfo

/** Holds what the next purchase asks the booking server for. */
interface BuyRepository {
    var buyInfo: BuyInfo?
}
