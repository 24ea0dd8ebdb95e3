/*
 * Builds a Benefit from its DTO, taking the icon's URL, or null when the benefit has no icon.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.BenefitDto
import cyvatix.context.premium.shared.subscription.domain.entity.Benefit

object BenefitMapper {
    fun Benefit(dto: BenefitDto) = Benefit(title = dto.title, description = dto.description, iconUrl = dto.icon?.url)
}
