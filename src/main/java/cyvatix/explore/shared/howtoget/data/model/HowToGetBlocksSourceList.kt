/*
 * Serializable holder for a list of blocks, each decoded as one sealed block subtype.
 */
package cyvatix.explore.shared.howtoget.data.model

import kotlinx.serialization.Serializable

@Serializable
data class HowToGetBlocksSourceList(
    val blocks: List<HowToGetInternalBlockSourceDto>
)
