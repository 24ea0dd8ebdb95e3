/*
 * Reports that a ticket was opened by sending one OpenTicketIxreNiaEvent built from the market,
 * both countries' codes and both cities. The overload that takes CountryCode objects unwraps their
 * code strings and calls the String version, so both paths send the same event.
 */
package cyvatix.shared.ixrenia.events.domain

import cyvatix.shared.ixrenia.IxreNiaStatistics
import cyvatix.shared.ixrenia.events.ticket.OpenTicketIxreNiaEvent
import cyvatix.shared.places.City
import cyvatix.shared.places.CountryCode

class TrackTicketOpenedIxreNiaEventUseCase(private val ixreNiaStatistics: IxreNiaStatistics) {

    operator fun invoke(
        market: String,
        originCountryCode: String,
        destinationCountryCode: String,
        originCity: City,
        destinationCity: City,
    ) {
        // Arguments go in the constructor's order, origin before destination.
        ixreNiaStatistics.trackEvent(
            OpenTicketIxreNiaEvent(market, originCountryCode, destinationCountryCode, originCity, destinationCity)
        )
    }

    /** The ticket screen gives the countries' codes as they come with the places. */
    operator fun invoke(
        market: String,
        originCountryCode: CountryCode,
        destinationCountryCode: CountryCode,
        originCity: City,
        destinationCity: City,
    ) = invoke(market, originCountryCode.code, destinationCountryCode.code, originCity, destinationCity)
}
