package cyvatix.context.flights.general.shared.filters.api.domain.filters.dev

import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata
import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.serialization.base.SerializableFilterWithoutParams

/**
 * Lets through only the first ticket of each validating airline.
 * The validating airline of a ticket is the carrier that operates most of its flights.
 */
internal class OneProposalByAirlineFilter : SerializableFilterWithoutParams<Ticket>() {

    override val tag: String = "OneProposalByAirlineFilter"

    /**
     * Filled by match, so which tickets pass depends on the order they are matched.
     */
    private val restrictedAirlines = mutableListOf<CarrierIata>()

    override var state: Filter.State = Filter.State.AVAILABLE

    override fun toggle() {
        super.toggle()
        // clear the already seen airlines on each toggle
        restrictedAirlines.clear()
    }

    override fun match(item: Ticket): Double {

        // A ticket without flights has no validating carrier and is rejected.
        val newAirline = item.validatingCarrier() ?: return 0.0

        return if (newAirline !in restrictedAirlines) {
            restrictedAirlines.add(newAirline)
            1.0
        } else {
            0.0
        }
    }

    fun Ticket.validatingCarrier(): CarrierIata? {
        // eachCount keeps first-seen order and maxByOrNull returns the first maximum, so on a tie
        // the carrier met first wins.
        return allFlights.map { it.carrier }.groupingBy { it }.eachCount().maxByOrNull { it.value }?.key?.code
    }
}
