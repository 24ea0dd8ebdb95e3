/*
 * Decodes two small v3 result parts: an alliance's name and the ticket counts.
 */
package cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.v3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AllianceInfoDto(val name: String)

/**
 * Counts missing from the answer decode as zero.
 */
@Serializable
internal data class MetaDto(
    @SerialName("total_tickets_count") val totalTicketsCount: Int = 0,
    @SerialName("filtered_tickets_count") val filteredTicketsCount: Int = 0,
)
