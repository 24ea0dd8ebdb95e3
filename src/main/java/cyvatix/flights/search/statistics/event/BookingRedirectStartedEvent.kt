/*
 * Builds the Snowplow event fired when a booking redirect starts, gathering search state, price,
 * ranking positions, badge, cashback and payment cards into params. Enum sources go out by their
 * serial names, the baggage option as JSON text, and null entries are removed before the event is
 * built.
 */
package cyvatix.flights.search.statistics.event

import cyvatix.context.flights.general.shared.engine.model.Badge
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.flights.search.statistics.internal.mapper.ClientBadgeNameMapper
import cyvatix.flights.search.statistics.params.BaggageOption
import cyvatix.flights.search.statistics.source.BookingSource
import cyvatix.library.util.filterNotNullValues
import cyvatix.shared.price.Price
import cyvatix.shared.statistics.api.TrackingSystemData
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/**
 * The source name is read from the serial descriptor at the enum ordinal, which matches
 * declaration order. The baggage option is encoded even when null, giving the text null, so its
 * key survives the null filter. The price is sent as its forAll value. A server badge sends its
 * type and a client badge its mapped name.
 */
internal class BookingRedirectStartedEvent(
    searchSign: SearchSign,
    searchId: String?,
    deviceClickId: String?,
    ticketSing: String?,
    gateId: String?,
    source: BookingSource,
    isSearchFinished: Boolean,
    isSearchExpired: Boolean,
    baggageOption: BaggageOption?,
    unifiedPrice: Price,
    proposalPosition: Int?,
    proposalWeight: Double,
    ticketPosition: Int?,
    mainBadge: Badge?,
    cashback: Double?,
    bankCards: List<String>,
) : SearchEvent(
    searchSign,
    params = mapOf(
        "search_id" to searchId,
        "device_click_id" to deviceClickId,
        "ticket_signature" to ticketSing,
        "gate_id" to gateId,
        "source" to serializer<BookingSource>().descriptor.getElementName(source.ordinal),
        "is_search_finished" to isSearchFinished,
        "is_search_expired" to isSearchExpired,
        "baggage_option" to Json.encodeToString<BaggageOption?>(baggageOption),
        "unified_price" to unifiedPrice.forAll,
        "proposal_position" to proposalPosition,
        "proposal_weight" to proposalWeight,
        "ticket_position" to ticketPosition,
        "main_badge" to mainBadge?.let { badge ->
            when (badge) {
                is Badge.Server -> badge.type
                is Badge.Client -> ClientBadgeNameMapper.map(badge)
            }
        },
        "cashback" to cashback,
        "proposal_payment_options" to bankCards,
    ).filterNotNullValues(),
    trackingSystems = arrayOf(
        TrackingSystemData.Snowplow("started", "search", "booking_redirect"),
    ),
)
