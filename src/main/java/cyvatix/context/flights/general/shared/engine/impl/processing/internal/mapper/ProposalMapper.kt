/*
 * Builds a MutableProposal from a ProposalDto in one call by handing each field to its own mapper.
 * Prices and cashback are scaled by the passenger count. Flight terms are resolved against the
 * supplied flights and carriers, and transfer terms against the ticket segments. The object holds
 * no state, so calls can come in any order.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper

import cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.ads.AdLabel
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.model.MutableProposal
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.ProposalDto
import cyvatix.context.flights.general.shared.engine.model.Carrier
import cyvatix.context.flights.general.shared.engine.model.Flight
import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.context.flights.general.shared.engine.modelids.ProposalId
import cyvatix.context.flights.general.shared.engine.model.TicketSegment

internal object ProposalMapper {

    fun map(
        dto: ProposalDto,
        segments: List<TicketSegment>,
        flights: List<Flight>,
        carriers: Map<CarrierIata, Carrier>,
        language: String,
        passengersCount: Int
    ): MutableProposal {
        // Null badge and tag lists become empty lists, while a missing accepted-cards value or ad
        // label leaves that field null; badges are localized with language.
        return MutableProposal(
            proposalId = ProposalId(dto.id),
            gateId = GateId(dto.agentId.toString()),
            price = PriceMapper.map(dto.price, passengersCount),
            pricePerPerson = if (dto.pricePerPerson != null) {
                PriceMapper.map(dto.pricePerPerson, 1)
            } else {
                // When the DTO has no per-person price, the per-person value is built from the
                // total dto.price, mapped with a count of 1 rather than passengersCount.
                PriceMapper.map(dto.price, 1)
            },
            unifiedPrice = PriceMapper.map(dto.unifiedPrice, passengersCount),
            cashback = CashbackMapper.map(dto.cashback, passengersCount),
            flightsTerms = FlightTermsMapper.map(
                dto = dto.flightTerms,
                flights = flights,
                carriers = carriers,
                passengersCount = passengersCount
            ),
            transferTerms = TransferTermsMapper.map(dto.transferTerms, segments),
            weight = dto.weight,
            isMainAirlineProposal = dto.fromMainAirline,
            badges = dto.badges.orEmpty().map { BadgeMapper.map(it, language) },
            tags = dto.tags.orEmpty().map(ProposalTagMapper::map),
            bankCardsDetails = dto.acceptedCards?.let(BankCardsMapper::BankCards),
            adLabel = dto.adLabel?.let(::AdLabel),
            null
        )
    }
}
