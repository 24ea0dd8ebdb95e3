package cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model

import cyvatix.shared.price.Price

/** A note shown on a ticket's card, below its itinerary. */
sealed class TicketInformer {
    data class OnlyNTicketsAvailable(val count: Int) : TicketInformer()
    /** The ticket is shown although it passes none of [filterNames]. */
    data class WithoutFilters(val filterNames: List<String>) : TicketInformer()
    object NotForTourists : TicketInformer()
    object Charter : TicketInformer()
    object NightFlight : TicketInformer()
    data class Baggage(val count: Int, val weight: Double?) : TicketInformer()
    /** The main proposal has no baggage; the cheapest one with baggage costs [extraPay] more. */
    data class BaggageWithExtraPay(val extraPay: Price) : TicketInformer()
    data class AdInformer(val domain: String) : TicketInformer()
}
