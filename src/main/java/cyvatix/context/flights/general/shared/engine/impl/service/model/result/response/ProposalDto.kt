/*
 * Holds one proposal decoded from JSON with kotlinx.serialization, where @SerialName maps each
 * snake_case key onto a camelCase property.
 */
package cyvatix.context.flights.general.shared.engine.impl.service.model.result.response

import cyvatix.context.flights.general.shared.engine.impl.service.model.AmountDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.badges.BadgeInfoDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties with a default are optional and become null when their key is absent, while the
 * others, such as weight and unified_price, must be present or decoding throws. transferTerms
 * accepts JSON null both for a whole inner list and for single entries.
 */
@Serializable
internal data class ProposalDto(
    val id: String,
    val price: AmountDto,
    @SerialName("price_per_person")
    val pricePerPerson: AmountDto? = null,
    val cashback: CashbackDto? = null,
    @SerialName("agent_id")
    val agentId: Int,
    @SerialName("flight_terms")
    val flightTerms: Map<Int, FlightTermDto>,
    @SerialName("transfer_terms")
    val transferTerms: List<List<TransferTermDto?>?>,
    @SerialName("unified_price")
    val unifiedPrice: AmountDto,
    val options: ProposalOptionsDto? = null,
    val weight: Double,
    @SerialName("from_main_airline")
    val fromMainAirline: Boolean,
    val tags: List<String>? = null,
    val badges: List<BadgeInfoDto>? = null,
    @SerialName("accepted_cards")
    val acceptedCards: List<AcceptedCardDto>? = null,
    @SerialName("ad_label")
    val adLabel: AdLabelDto? = null,
)
