/*
 * Carries optional boolean feature flags as a serializable payload, with snake_case JSON keys
 * mapped to camelCase properties through SerialName.
 */
package cyvatix.context.flights.general.shared.engine.impl.service.model.start.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every flag defaults to null, so a key missing from incoming JSON decodes as null instead of
 * failing as a missing required field.
 */
@Serializable
internal data class FeaturesDto(
    val assisted: Boolean? = null,
    @SerialName("tour_tickets") val tourTickets: Boolean? = null,
    @SerialName("brand_ticket") val brandTicket: Boolean? = null,
    val badges: Boolean? = null,
    @SerialName("preroll_question") val prerollQuestion: Boolean? = null,
    @SerialName("credit_partner") val creditPartner: Boolean? = null,
    @SerialName("top_filters") val topFilters: Boolean? = null,
    @SerialName("direct_flights") val directFlights: Boolean? = null,
)
