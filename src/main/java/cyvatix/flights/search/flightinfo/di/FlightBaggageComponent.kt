package cyvatix.flights.search.flightinfo.di

import com.ixdelia.utils.resources.StringProvider
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketBaggage
import ru.cyvatix.core.strings.R

/** Describes the flight's baggage and hand luggage for the flight info's baggage row. */
class FlightBaggageComponent(private val stringProvider: StringProvider) {

    /** "1 × 23 kg", "2 piece(s)" or "not included". */
    fun describe(baggage: TicketBaggage): String = when (baggage) {
        TicketBaggage.NotIncluded -> stringProvider.getString(R.string.flight_info_baggage_not_included)
        is TicketBaggage.Included -> baggage.baggage.weight
            ?.let { stringProvider.getString(R.string.flight_info_baggage_included, baggage.baggage.count, it.toInt().toString()) }
            ?: stringProvider.getString(R.string.flight_info_baggage_included_no_weight, baggage.baggage.count)
    }
}
