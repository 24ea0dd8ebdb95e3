/*
 * Builds the analytics event sent when a ticket is shown in the search listing. The constructor
 * hands its arguments to eventParams, which flattens them into a string-keyed map of snake_case
 * fields. SearchEvent then receives that map together with the search signature and a single
 * Snowplow descriptor (showed/listing/ticket). Typed ids and tags are reduced to raw values,
 * badges are reduced to names through badgeType, and baggage option and top productivities are
 * turned into JSON strings.
 */
package cyvatix.flights.search.statistics.event

import cyvatix.context.flights.general.shared.engine.model.Badge
import cyvatix.context.flights.general.shared.engine.model.tags.ProposalTag
import cyvatix.context.flights.general.shared.engine.model.tags.TicketTag
import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.flights.search.statistics.internal.mapper.ClientBadgeNameMapper
import cyvatix.flights.search.statistics.model.TopProductivity
import cyvatix.flights.search.statistics.params.BaggageOption
import cyvatix.shared.statistics.api.TrackingSystemData
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/**
 * Every constructor argument except searchSign goes only into the param map; the Snowplow action,
 * category and label are the same for all instances.
 */
class TicketShowedEvent(
    searchSign: String,
    ticketSign: String,
    isSearchFinished: Boolean,
    mainAirline: String,
    airlines: List<CarrierIata>,
    ticketPosition: Int?,
    mainGateId: String,
    gateIds: List<GateId>,
    flightCount: Int,
    upSellAvailable: Boolean,
    baggageOption: BaggageOption?,
    price: Long,
    unifiedPrice: Long,
    secondUnifiedPrice: Long?,
    currency: String,
    flightsTimeBySegments: List<List<List<Long>>>,
    layoversCount: Int,
    layoversLength: Long,
    badges: List<Badge>,
    mainBadge: Badge?,
    tags: List<TicketTag>,
    mainProposalTags: List<ProposalTag>,
    rating: Float,
    popularity: Double,
    score: Double?,
    renderCounter: Int,
    isSearchResultsExpired: Boolean,
    seatsAvailable: Int?,
    chunkId: String,
    topProductivities: List<TopProductivity>,
    cashback: Double?,
    source: String,
    offerWithWwCardPrice: Double?,
    offerWithRuCardPrice: Double?
) : SearchEvent(
    searchSign = searchSign,
    params = eventParams(
        ticketSign = ticketSign,
        isSearchFinished = isSearchFinished,
        mainAirline = mainAirline,
        airlines = airlines,
        ticketPosition = ticketPosition,
        mainGateId = mainGateId,
        gateIds = gateIds,
        flightCount = flightCount,
        upSellAvailable = upSellAvailable,
        baggageOption = baggageOption,
        price = price,
        unifiedPrice = unifiedPrice,
        secondUnifiedPrice = secondUnifiedPrice,
        currency = currency,
        flightsTimeBySegments = flightsTimeBySegments,
        layoversCount = layoversCount,
        layoversLength = layoversLength,
        badges = badges,
        mainBadge = mainBadge,
        tags = tags,
        mainProposalTags = mainProposalTags,
        rating = rating,
        popularity = popularity,
        score = score,
        renderCounter = renderCounter,
        isSearchResultsExpired = isSearchResultsExpired,
        seatsAvailable = seatsAvailable,
        chunkId = chunkId,
        topProductivities = topProductivities,
        cashback = cashback,
        source = source,
        offerWithWwCardPrice = offerWithWwCardPrice,
        offerWithRuCardPrice = offerWithRuCardPrice,
    ),
    trackingSystems = arrayOf(
        TrackingSystemData.Snowplow(
            action = "showed",
            category = "listing",
            label = "ticket",
        )
    )
) {

    // eventParams and badgeType live in the companion because they run inside the superclass
    // constructor argument list, where no instance member of TicketShowedEvent can be called yet.
    companion object Param {
        private fun eventParams(
            ticketSign: String,
            isSearchFinished: Boolean,
            mainAirline: String,
            airlines: List<CarrierIata>,
            ticketPosition: Int?,
            mainGateId: String,
            gateIds: List<GateId>,
            flightCount: Int,
            upSellAvailable: Boolean,
            baggageOption: BaggageOption?,
            price: Long,
            unifiedPrice: Long,
            secondUnifiedPrice: Long?,
            currency: String,
            flightsTimeBySegments: List<List<List<Long>>>,
            layoversCount: Int,
            layoversLength: Long,
            badges: List<Badge>,
            mainBadge: Badge?,
            tags: List<TicketTag>,
            mainProposalTags: List<ProposalTag>,
            rating: Float,
            popularity: Double,
            score: Double?,
            renderCounter: Int,
            isSearchResultsExpired: Boolean,
            seatsAvailable: Int?,
            chunkId: String,
            topProductivities: List<TopProductivity>,
            cashback: Double?,
            source: String,
            offerWithWwCardPrice: Double?,
            offerWithRuCardPrice: Double?
        ): Map<String, Any?> = buildMap<String, Any?> {
            // Nullable arguments such as ticketPosition, secondUnifiedPrice, seatsAvailable and
            // score are put even when null, so their keys are always present; only cashback and
            // the two card prices at the end are left out when null.
            put("ticket_signature", ticketSign)
            put("main_airline", mainAirline)
            // Carrier and gate ids are unwrapped to their raw value, so the map holds plain values
            // rather than wrapper types.
            put("airlines", airlines.map { it.value })
            put("ticket_position", ticketPosition)
            put("main_gate_id", mainGateId)
            put("gate_ids", gateIds.map { it.value })
            put("flights_count", flightCount)
            put("baggage_upsell_available", upSellAvailable)
            // Encoded with the nullable serializer, so a missing option yields the JSON text null
            // as a string and the value put here is never null itself.
            put("baggage_option", Json.encodeToString(serializer<BaggageOption?>(), baggageOption))
            put("price", price)
            put("unified_price", unifiedPrice)
            put("second_unified_price", secondUnifiedPrice)
            put("currency", currency)
            // The nested per-segment time lists are put as they are, not JSON-encoded like
            // baggage_option and top_productivities.
            put("flights_time", flightsTimeBySegments)
            put("layovers_count", layoversCount)
            put("layovers_length", layoversLength)
            // mapNotNull drops badges whose name badgeType resolves to null, so this list can be
            // shorter than badges.
            put("ticket_badges", badges.mapNotNull(::badgeType))
            // Null both when there is no main badge and when its name resolves to null.
            put("main_badge", mainBadge?.let(::badgeType))
            put("ticket_tags", tags.map { it.origin })
            put("main_proposal_tags", mainProposalTags.map { it.origin })
            put("ticket_raiting", rating)
            put("ticket_popularity", popularity)
            put("render_counter", renderCounter)
            put("is_search_expired", isSearchResultsExpired)
            put("is_search_finished", isSearchFinished)
            put("main_badge", mainBadge?.let(::badgeType))
            put("seats_available", seatsAvailable)
            put("chunk_id", chunkId)
            // Serialized as a JSON array string with TopProductivity's serializer; an empty list
            // gives "[]".
            put("top_productivities", Json.encodeToString(topProductivities))
            put("score", score)
            put("source", source)
            // These three keys appear only when a value is present: cashback = null leaves no
            // "cashback" key at all, unlike score above, which is stored with a null value.
            if (cashback != null) {
                put("cashback", cashback)
            }
            if (offerWithRuCardPrice != null) {
                put("min_price_russian_card", offerWithRuCardPrice)
            }
            if (offerWithWwCardPrice != null) {
                put("min_price_foreign_card", offerWithWwCardPrice)
            }
        }

        /**
         * Client badges are named through ClientBadgeNameMapper and server badges by their own
         * type field; the when has no else branch, so any new Badge subtype must get a branch here
         * before this compiles.
         */
        private fun badgeType(badge: Badge): String? =
            when (badge) {
                is Badge.Client -> ClientBadgeNameMapper.map(badge)
                is Badge.Server -> badge.type
            }
    }
}
