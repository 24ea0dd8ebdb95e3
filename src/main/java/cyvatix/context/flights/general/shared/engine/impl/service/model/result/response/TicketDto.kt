/*
 * Describes one ticket for kotlinx.serialization with a signature, segments, proposals and
 * popularity, plus optional hash, rating, score, tags, badges and filter names that stay null when
 * absent.
 */
package cyvatix.context.flights.general.shared.engine.impl.service.model.result.response

import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.badges.BadgeInfoDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The four fields without defaults must be present or decoding throws; filteredBy is read from the
 * key filtered_by.
 */
@Serializable
internal data class TicketDto(
    val signature: String,
    val segments: List<SegmentDto>,
    val proposals: List<ProposalDto>,
    val hashsum: String? = null,
    val popularity: Double,
    val rating: Double? = null,
    val score: Double? = null,
    val tags: List<String>? = null,
    val badges: List<BadgeInfoDto>? = null,
    @SerialName("filtered_by") val filteredBy: List<String>? = null,
)
