/*
 * Turns a guide tab's premium config DTO into the domain CategoryPremiumConfig, mapping each enum
 * constant to its namesake and copying statisticsType as is.
 */
package cyvatix.context.trap.shared.premium.model.data.mapper

import cyvatix.context.trap.shared.premium.model.data.dto.TabAvailabilityTypeDto
import cyvatix.context.trap.shared.premium.model.data.dto.TabBadgeTypeDto
import cyvatix.context.trap.shared.premium.model.data.dto.TabPremiumConfigDto
import cyvatix.context.trap.shared.premium.model.domain.entity.CategoryPremiumConfig

internal object CategoryPremiumConfigMapper {
    fun CategoryPremiumConfig(dto: TabPremiumConfigDto) = CategoryPremiumConfig(
        statisticsType = dto.statisticsType,
        availability = when (dto.availability) {
            // This when has no else branch, so adding a constant to TabAvailabilityTypeDto stops
            // compilation here until it is mapped.
            TabAvailabilityTypeDto.AVAILABLE -> CategoryPremiumConfig.Availability.AVAILABLE
            TabAvailabilityTypeDto.PAYWALLED -> CategoryPremiumConfig.Availability.PAYWALLED
            TabAvailabilityTypeDto.UNKNOWN -> CategoryPremiumConfig.Availability.UNKNOWN
        },
        badge = when (dto.badgeType) {
            TabBadgeTypeDto.PLUS -> CategoryPremiumConfig.Badge.PLUS
            TabBadgeTypeDto.MORE -> CategoryPremiumConfig.Badge.MORE
            // A tab without a badge type maps to no badge, not to a default one.
            null -> null
        },
    )
}
