/*
 * Converts a benefits DTO into its domain entity: each benefit goes through BenefitMapper, and the
 * optional call-to-action texts are mapped only when present, otherwise staying null.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.AboutBenefitsDto
import cyvatix.context.premium.shared.subscription.domain.entity.AboutBenefits

object AboutBenefitsMapper {
    fun AboutBenefits(dto: AboutBenefitsDto): AboutBenefits {
        return AboutBenefits(
            benefits = dto.benefits.map(BenefitMapper::Benefit),
            ctaOfferTexts = dto.ctaOfferTexts?.let(CtaOfferTextsMapper::CtaOfferTexts),
        )
    }
}
