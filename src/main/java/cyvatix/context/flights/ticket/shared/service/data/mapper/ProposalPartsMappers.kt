package cyvatix.context.flights.ticket.shared.service.data.mapper

import cyvatix.context.flights.general.shared.engine.model.tags.ProposalTag
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.context.flights.ticket.shared.details.model.domain.model.BankCard
import cyvatix.context.flights.ticket.shared.details.model.domain.model.GateInfo
import cyvatix.context.flights.ticket.shared.service.domain.model.NoticeType as NoticeTypeModel
import cyvatix.context.flights.ticket.shared.service.domain.model.TicketFlightTerm
import cyvatix.context.flights.ticket.shared.service.domain.model.TypeTitleIcon as TypeTitleIconModel
import cyvatix.context.ticket.shared.service.ApiBletQuery
import cyvatix.shared.price.Currency
import cyvatix.shared.price.Price
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.ProposalTagMapper as EngineProposalTagMapper

/** The service's price; its Amount and CurrencyCode scalars arrive untyped. */
object PriceMapper {
  fun Price(dto: ApiBletQuery.Price): Price = Price(dto.value.toString().toDouble(), Currency(dto.currencyCode.toString()))
}

object TicketFlightTermMapper {
  fun TicketFlightTerm(dto: ApiBletQuery.FlightTerm) = TicketFlightTerm(dto.baggage, dto.handbags, dto.seatsAvailable, dto.tripClass)
}

object NoticeTypeMapper {
  fun NoticeType(dto: String?): NoticeTypeModel? = dto?.let { NoticeTypeModel(it) }
}

/** Tags as the search engine reads them from the search server. */
object ProposalTagMapper {
  fun ProposalTag(dto: String): ProposalTag = EngineProposalTagMapper.map(dto)
}

object TypeTitleIconMapper {
  fun TypeTitleIcon(dto: String): TypeTitleIconModel = TypeTitleIconModel(dto)
}

/** The card kinds of the service's accepted cards; another kind gives null. */
object BankCardMapper {
  fun BankCard(dto: String): BankCard? = when (dto) {
    "ww_card" -> BankCard.WW_CARD
    "ru_card" -> BankCard.RU_CARD
    "mir" -> BankCard.RU_MIR
    else -> null
  }
}

/** The agent of a drawer proposal; a missing title becomes its id. */
object GateInfoMapper {
  fun GateInfo(dto: ApiBletQuery.Agent): GateInfo =
    GateInfo(GateId(dto.id.toString()), dto.title ?: dto.id.toString(), dto.isAssisted, null, dto.isAirline)
}
