package cyvatix.context.flights.general.shared.engine.impl.service.model.start.response.features

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class PrerollQuestionDto(val id: String, val text: String)

/** A gate's brand-ticket campaign and where in the results it stands. */
@Serializable
internal data class BrandTicketDto(
    @SerialName("agent_id") val agentId: Int,
    val placement: String,
    @SerialName("campaign_name") val campaignName: String,
    /** The campaign's tracking pixel, called when its ticket is shown; empty when it has none. */
    @SerialName("pixel_url") val pixelUrl: String = "",
)

@Serializable
internal data class CreditPartnerDto(val name: String? = null)

@Serializable
internal data class DirectFlightsDaysDto(val date: String, val count: Int)
