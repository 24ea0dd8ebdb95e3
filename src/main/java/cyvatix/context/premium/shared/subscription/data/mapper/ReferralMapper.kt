/*
 * Builds the domain Referral from a ReferralDto, pairing each benefit with its progress entry.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.ReferralDto
import cyvatix.context.premium.shared.subscription.domain.entity.Referral

internal object ReferralMapper {
    /**
     * progressMap is looked up by benefit.type, so a type absent from the map gives that benefit
     * null progress.
     */
    fun Referral(dto: ReferralDto) = Referral(
        title = dto.title,
        benefits = dto.benefits.map { benefit ->
            ReferralBenefitMapper.ReferralBenefit(benefit, dto.progressMap[benefit.type])
        },
        share = ReferralShareButtonMapper.ReferralShareButton(dto),
    )
}
