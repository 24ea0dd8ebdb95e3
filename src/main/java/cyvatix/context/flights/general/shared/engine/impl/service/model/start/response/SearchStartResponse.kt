/*
 * Describes the JSON reply that starts a flight search as a kotlinx.serialization data class. Each
 * snake_case key is bound to a camelCase property through @SerialName, and the properties without
 * it use their own names as keys.
 */
package cyvatix.context.flights.general.shared.engine.impl.service.model.start.response

import cyvatix.context.flights.general.shared.engine.impl.service.model.PlacesDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.start.response.features.BrandTicketDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.start.response.features.CreditPartnerDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.start.response.features.DirectFlightsDaysDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.start.response.features.PrerollQuestionDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The five leading properties have no default, so kotlinx.serialization fails to decode a reply
 * that lacks any of their keys. The later properties are nullable and default to null, so a
 * missing key leaves that property null.
 */
@Serializable
internal data class SearchStartResponse(
    @SerialName("search_id")
    val searchId: String,
    val places: PlacesDto,
    @SerialName("currency_rates")
    val currencyRates: Map<String, Double>,
    @SerialName("results_url")
    val resultsUrl: String,
    @SerialName("blet_url")
    val bletUrl: String,
    @SerialName("preroll_questions")
    val prerollQuestions: List<PrerollQuestionDto>? = null,
    @SerialName("brand_ticket_campaigns")
    val brandTicketCampaigns: List<BrandTicketDto>? = null,
    @SerialName("credit_partner")
    val creditPartner: CreditPartnerDto? = null,
    @SerialName("top_filters")
    val topFilters: CreditPartnerDto? = null,
    @SerialName("direct_flights")
    val directFlights: List<DirectFlightsDaysDto>? = null,
    val debug: SearchStartResponseDebugDto? = null,
    val tags: List<String>? = null,
)
