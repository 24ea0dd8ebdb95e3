/*
 * Maps the parts of a proposal in a search chunk (prices, cashback, per-flight terms with baggage,
 * server badges, tags and accepted cards) from response DTOs to the model. Every price carries the
 * passenger count it was quoted for. Badge texts take the user's language, falling back to the
 * server default. Flight terms name flights by their index in the chunk's flight list, so that
 * list must be mapped before the terms.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper

import cyvatix.context.flights.general.shared.engine.impl.processing.exception.MappingException
import cyvatix.context.flights.general.shared.engine.impl.service.model.AmountDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.AcceptedCardDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.CashbackDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.FlightTermDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.badges.BadgeInfoDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.v3.filters.boundaries.DegradedFilterPriceDto
import cyvatix.context.flights.general.shared.engine.model.Badge
import cyvatix.context.flights.general.shared.engine.model.Baggage
import cyvatix.context.flights.general.shared.engine.model.BankCard
import cyvatix.context.flights.general.shared.engine.model.Carrier
import cyvatix.context.flights.general.shared.engine.model.Cashback
import cyvatix.context.flights.general.shared.engine.model.Flight
import cyvatix.context.flights.general.shared.engine.model.FlightTerm
import cyvatix.context.flights.general.shared.engine.model.tags.ProposalTag
import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata
import cyvatix.context.flights.general.shared.engine.modelids.FlightSign
import cyvatix.shared.price.Currency
import cyvatix.shared.price.Price

/**
 * The overloads differ only in where the currency comes from: the amount's own code, the user's
 * currency, or the degraded price's code. An empty degraded code falls back to the user's, e.g.
 * code "" with userCurrency "EUR" gives EUR.
 */
internal object PriceMapper {
    /** A price that [passengersCount] passengers pay together. */
    fun map(dto: AmountDto, passengersCount: Int): Price = Price(dto.value, Currency(dto.currencyCode), passengersCount)

    /** A boundary price, in the user's currency. */
    fun map(value: Double, userCurrency: String, passengersCount: Int): Price = Price(value, Currency(userCurrency), passengersCount)

    /** A degraded boundary price in its own currency; null stays null. */
    fun map(dto: DegradedFilterPriceDto?, userCurrency: String, passengersCount: Int): Price? =
        dto?.let { Price(it.value, Currency(it.currencyCode.ifEmpty { userCurrency }), passengersCount) }
}

internal object CashbackMapper {
    /**
     * Always returns a Cashback. With no cashback, or no amount, it simply holds a null price.
     */
    fun map(dto: CashbackDto?, passengersCount: Int): Cashback = Cashback(dto?.amount?.let { PriceMapper.map(it, passengersCount) })
}

/**
 * Each key is the index of a flight of the chunk; its term goes under that flight's signature.
 * Baggage reads "NotIncluded", "Unknown" (or absent) or "<count>PC<kg>", e.g. "1PC23" or "2PC".
 */
internal object FlightTermsMapper {
    /**
     * Maps each indexed term to its flight, baggage and carrier.
     */
    fun map(
        dto: Map<Int, FlightTermDto>,
        flights: List<Flight>,
        carriers: Map<CarrierIata, Carrier>,
        passengersCount: Int,
    ): Map<FlightSign, FlightTerm> = dto.entries.associate { (index, term) ->
        val flight = flights.getOrNull(index) ?: throw MappingException("No flight $index of a flight term")
        // associate keeps the last term when two indices point at flights with the same signature.
        // A marketing carrier missing from carriers becomes null without an error, unlike a
        // missing flight index, which throws.
        flight.signature to FlightTerm(
            seatsAvailable = term.seatsAvailable,
            baggage = baggage(term.baggage),
            handbags = baggage(term.handbags),
            marketingCarrier = term.marketingCarrier?.let { carriers[CarrierIataMapper.map(it)] },
            tripClass = term.tripClass,
        )
    }

    /**
     * Decides the baggage allowance from the server's code string, as traced below.
     */
    private fun baggage(dto: String?): Baggage = when {
        // A missing value and "Unknown" are treated the same.
        dto == null || dto == "Unknown" -> Baggage.Unknown
        dto == "NotIncluded" -> Baggage.NotIncluded
        else -> {
            // substringBefore returns the whole string when "PC" is absent, so "23KG" fails
            // toIntOrNull and gives Unknown, as does "PC" alone.
            val count = dto.substringBefore("PC").toIntOrNull() ?: return Baggage.Unknown
            if (count == 0) Baggage.NotIncluded else Baggage.Included(count, dto.substringAfter("PC", "").toDoubleOrNull(), null)
        }
    }
}

internal object BadgeMapper {
    /**
     * The text falls back to the default, then to "" when neither exists. Type and priority pass
     * through unchanged.
     */
    fun map(dto: BadgeInfoDto, language: String): Badge =
        Badge.Server(dto.type, dto.text.translations[language] ?: dto.text.default.orEmpty(), dto.priority)
}

internal object ProposalTagMapper {
    /**
     * Matching is exact and case-sensitive. Any other tag, e.g. "Charter", is kept raw in
     * ProposalTag.Other.
     */
    fun map(dto: String): ProposalTag = when (dto) {
        "charter" -> ProposalTag.Charter
        "virtual_interline_international" -> ProposalTag.VirtualInterline.International
        "virtual_interline_domestic" -> ProposalTag.VirtualInterline.Domestic
        else -> ProposalTag.Other(dto)
    }
}

/**
 * Order and duplicates from the server are kept for known card types; each card is found by
 * scanning BankCard.values().
 */
internal object BankCardsMapper {
    /** Card types that the app doesn't know are left out. */
    fun BankCards(dto: List<AcceptedCardDto>): List<BankCard> =
        dto.mapNotNull { card -> BankCard.values().find { it.type == card.type } }
}
