/*
 * Decoded guides content payload: the JSON "blocks" array becomes a list of block source DTOs.
 */
package cyvatix.context.guides.feature.content.data.dto

import context.trap.shared.feed.data.dto.BlockSourceDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With no default value, decoding fails when the "blocks" key is missing.
 */
@Serializable
internal data class GuidesContentResponse(
    @SerialName("blocks")
    val blockSources: List<BlockSourceDto>,
)
