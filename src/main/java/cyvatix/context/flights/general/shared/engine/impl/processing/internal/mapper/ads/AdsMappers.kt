/*
 * Converts the advertising parts of a search response into model objects. An ad label keeps only
 * its text. Brand tickets are rekeyed from the server's agent ids to gate ids, and a function
 * supplied by the caller converts each ticket.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.ads

import cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.GateIdMapper
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.AdLabelDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.TicketDto
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.context.flights.general.shared.engine.model.ads.AdLabel as AdLabelModel

internal fun AdLabel(dto: AdLabelDto): AdLabelModel = AdLabelModel(dto.text)

/** The brand ticket of each gate that has one, by its agent id. */
internal object BrandTicketsMapper {
    // A null map gives an empty one. If two agent ids map to the same gate id, associate keeps the
    // later entry.
    fun map(dto: Map<Int, TicketDto>?, ticketMapper: (TicketDto) -> Ticket): Map<GateId, Ticket> =
        dto.orEmpty().entries.associate { (agentId, ticket) -> GateIdMapper.map(agentId) to ticketMapper(ticket) }
}
