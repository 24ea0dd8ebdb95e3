/*
 * Turns a legacy BaggageInfo into the ticket's checked-baggage and hand-baggage terms. Each kind
 * is judged by its own type flag, and the bag details come from the injected BaggageMapper only
 * when that flag is BAGGAGE_INCLUDED.
 */
package cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.baggage

import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketBaggage
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.BaggageInfo

/** An offer's legacy baggage terms as the ticket shows them: included (with its bags) or not. */
class TicketBaggageMapper(private val baggageMapper: BaggageMapper) {

    fun mapTicketBaggage(baggageInfo: BaggageInfo): TicketBaggage =
        if (baggageInfo.bagsType == BaggageInfo.Type.BAGGAGE_INCLUDED) {
            TicketBaggage.Included(baggageMapper.mapBaggage(baggageInfo))
        } else {
            // Any other type maps here, whatever bags the info lists.
            TicketBaggage.NotIncluded
        }

    fun mapTicketHandbags(baggageInfo: BaggageInfo): TicketBaggage =
        if (baggageInfo.handbagsType == BaggageInfo.Type.BAGGAGE_INCLUDED) {
            TicketBaggage.Included(baggageMapper.mapHandbags(baggageInfo))
        } else {
            TicketBaggage.NotIncluded
        }
}
