package cyvatix.context.trap.shared.premium.model.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing availability decodes as UNKNOWN and a missing badge as null; type is required.
 */
@Serializable
internal data class TabPremiumConfigDto(
    /**
     * This value defines which statistics tab we mean here.
     */
    @SerialName("type")
    val statisticsType: String,
    val availability: TabAvailabilityTypeDto = TabAvailabilityTypeDto.UNKNOWN,
    @SerialName("badge")
    val badgeType: TabBadgeTypeDto? = null,
)
