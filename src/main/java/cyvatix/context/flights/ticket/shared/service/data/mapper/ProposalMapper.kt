/*
 * Maps proposal DTOs from the ticket query to domain models. ProposalToShow builds a full drawer
 * proposal and delegates nested parts to the other mappers. GateInfo pulls just the agent summary
 * from a plain proposal.
 */
package cyvatix.context.flights.ticket.shared.service.data.mapper

import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.context.flights.general.shared.engine.modelids.ProposalId
import cyvatix.context.flights.ticket.shared.details.model.domain.model.GateInfo
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketCashback
import cyvatix.context.ticket.shared.service.ApiBletQuery

object ProposalMapper {

  /**
   * Maps [ApiBletQuery.DrawerProposal] to the domain proposal; the agent is required.
   */
  fun ProposalToShow(dto: ApiBletQuery.DrawerProposal): cyvatix.context.flights.ticket.shared.service.domain.model.DrawerProposal {
    // Derived from the agent id and the proposal id suffix. It throws if that suffix is not a
    // number.
    val orderId = dto.createOrderId()

    // requireNotNull throws IllegalArgumentException when the agent is missing, so one such
    // proposal fails the whole mapping. Missing tags become an empty list. Missing acceptedCards
    // stay null, and cards that map to null are dropped.
    return cyvatix.context.flights.ticket.shared.service.domain.model.DrawerProposal(
      id = ProposalId(dto.id),
      agentInfo = GateInfoMapper.GateInfo(requireNotNull(dto.agent)),
      cashback = dto.cashback?.let { TicketCashback(price = PriceMapper.Price(it)) },
      cashbackPerPerson = dto.cashbackPerPerson?.let { TicketCashback(price = PriceMapper.Price(it)) },
      orderId = orderId,
      ticketTerms = dto.flightTerms.map(TicketFlightTermMapper::TicketFlightTerm),
      noticeMessage = dto.informerMessage,
      noticeType = NoticeTypeMapper.NoticeType(dto.informerType),
      isPrimaryButton = dto.isPrimaryButton,
      totalPriceSummary = PriceMapper.Price(dto.price),
      perPersonPriceSummary = PriceMapper.Price(dto.pricePerPerson),
      tags = dto.tags?.map(ProposalTagMapper::ProposalTag) ?: emptyList(),
      typeTitle = dto.typeTitle,
      typeTitleIcon = dto.typeTitleIcon?.run(TypeTitleIconMapper::TypeTitleIcon),
      weightDeprecated = dto.weight,
      acceptedCards = dto.acceptedCards?.map(BankCardMapper::BankCard)?.filterNotNull(),
    )
  }

  /**
   * Returns null when the proposal has no agent, so callers using mapNotNull skip it. A missing
   * title becomes an empty string, and the fourth argument is always null.
   */
  fun GateInfo(dto: ApiBletQuery.Proposal): GateInfo? {
    return dto.agent?.run {
      GateInfo(
        id = GateId(id.toString()),
        name = title ?: "",
        isAssisted = isAssisted,
        null,
        isAirline = isAirline,
      )
    }
  }
}
