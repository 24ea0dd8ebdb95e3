/*
 * Builds a ReferralBenefit from a benefit DTO plus its progress, which the caller passes in
 * separately.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.ReferralDto
import cyvatix.context.premium.shared.subscription.domain.entity.ReferralBenefit

object ReferralBenefitMapper {
    /**
     * A null progress gives a benefit with no progress, while current 2 and total 5 give
     * Progress(2, 5).
     */
    fun ReferralBenefit(dto: ReferralDto.BenefitDto, progress: ReferralDto.ProgressDto?) = ReferralBenefit(
        type = dto.type,
        title = dto.title,
        description = dto.description,
        progress = progress?.let { ReferralBenefit.Progress(current = it.current, total = it.total) },
    )
}
