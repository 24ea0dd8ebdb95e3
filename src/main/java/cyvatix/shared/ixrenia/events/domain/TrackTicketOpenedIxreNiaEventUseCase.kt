package cyvatix.shared.ixrenia.events.domain

import cyvatix.shared.ixrenia.IxreNiaStatistics
import cyvatix.shared.ixrenia.events.ticket.OpenTicketIxreNiaEvent
import cyvatix.shared.places.City

class TrackTicketOpenedIxreNiaEventUseCase(private val ixreNiaStatistics: IxreNiaStatistics) {

    operator fun invoke(
        market: String,
        originCountryCode: String,
        destinationCountryCode: String,
        originCity: City,
        destinationCity: City,
    ) {
        ixreNiaStatistics.trackEvent(
            OpenTicketIxreNiaEvent(market, originCountryCode, destinationCountryCode, originCity, destinationCity)
        )
    }
}
