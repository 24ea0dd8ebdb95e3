/*
 * Flattens what is known about a ticket when its details are shown into one parameter map for a
 * Snowplow ticket/showed event. Id wrappers are unwrapped to their value, tags to their origin,
 * and badges to a name string. Optional values enter as nullable entries, and the map goes through
 * filterNotNullValues before it reaches SearchEvent.
 */
package cyvatix.flights.search.statistics.event

import cyvatix.context.flights.general.shared.engine.model.Badge
import cyvatix.context.flights.general.shared.engine.model.tags.ProposalTag
import cyvatix.context.flights.general.shared.engine.model.tags.TicketTag
import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.flights.search.statistics.internal.mapper.ClientBadgeNameMapper
import cyvatix.flights.search.statistics.model.TopProductivity
import cyvatix.library.util.filterNotNullValues
import cyvatix.shared.statistics.api.TrackingSystemData

/**
 * Map keys are literal strings, so renaming one changes the parameter name handed to SearchEvent.
 * The Ru card price goes to min_price_russian_card and the Ww card price to
 * min_price_foreign_card, which is the reverse of their order in the constructor.
 */
class TicketInfoShowedEvent(
    searchSign: String,
    ticketSign: String,
    isSearchFinished: Boolean,
    mainAirline: String,
    airlines: List<CarrierIata>,
    ticketPosition: Int?,
    mainGateId: String?,
    gateIds: List<GateId>,
    flightCount: Int,
    upSellAvailable: Boolean,
    baggageOption: Map<String, Any?>,
    price: Long,
    unifiedPrice: Long,
    secondUnifiedPrice: Long?,
    currency: String?,
    flightsTimeBySegments: List<List<List<Long>>>,
    layoversCount: Int,
    layoversLength: Long,
    bagdes: List<Badge>,
    mainBadge: Badge?,
    tags: List<TicketTag>,
    mainProposalTags: List<ProposalTag>,
    rating: Float,
    popularity: Double,
    score: Double?,
    source: String,
    renderCounter: Int,
    isSearchResultsExpired: Boolean,
    topProductivities: List<TopProductivity>,
    cashback: Double?,
    excludedBankCards: List<String>,
    offerWithWwCardPrice: Double?,
    offerWithRuCardPrice: Double?,
    requestId: String?,
) : SearchEvent(
    searchSign = searchSign,
    params = mapOf(
        "ticket_signature" to ticketSign,
        "main_airline" to mainAirline,
        "airlines" to airlines.map { it.value },
        "main_gate_id" to mainGateId,
        "gate_ids" to gateIds.map { it.value },
        "flights_count" to flightCount,
        "baggage_upsell_available" to upSellAvailable,
        "baggage_option" to baggageOption,
        "price" to price,
        "unified_price" to unifiedPrice,
        "second_unified_price" to secondUnifiedPrice,
        "currency" to currency,
        "flights_time" to flightsTimeBySegments,
        "layovers_count" to layoversCount,
        "layovers_length" to layoversLength,
        "ticket_badges" to bagdes.mapNotNull {
            // Server badges report their own type and client badges a name from
            // ClientBadgeNameMapper, and mapNotNull drops any badge whose result is null. This
            // when is an expression without else, so it must cover every Badge subtype.
            when (it) {
                is Badge.Server -> it.type
                is Badge.Client -> ClientBadgeNameMapper.map(it)
            }
        },
        "main_badge" to mainBadge?.let {
            // This uses the same mapping as the badge list, so keep both branches in step. A null
            // mainBadge, or a null mapping result, gives a null main_badge value.
            when (it) {
                is Badge.Server -> it.type
                is Badge.Client -> ClientBadgeNameMapper.map(it)
            }
        },
        "ticket_tags" to tags.map { it.origin },
        "main_proposal_tags" to mainProposalTags.map { it.origin },
        "ticket_raiting" to rating,
        "ticket_popularity" to popularity,
        "render_counter" to renderCounter,
        "is_search_expired" to isSearchResultsExpired,
        "source" to source,
        "is_search_finished" to isSearchFinished,
        "score" to score,
        "ticket_position" to ticketPosition,
        "cashback" to cashback,
        "user_filtered_payment_options" to excludedBankCards,
        "min_price_russian_card" to offerWithRuCardPrice,
        "min_price_foreign_card" to offerWithWwCardPrice,
        "request_id" to requestId,
    ).filterNotNullValues(),
    trackingSystems = arrayOf(
        TrackingSystemData.Snowplow(
            action = "showed",
            category = "ticket",
            label = "ticket_info",
        )),
)
