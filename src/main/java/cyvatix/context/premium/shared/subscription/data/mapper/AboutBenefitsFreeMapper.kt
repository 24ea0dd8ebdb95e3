/*
 * Converts a free-tier benefits DTO into its domain entity, mapping every benefit through
 * BenefitMapper and converting the optional call-to-action and header texts only when present,
 * leaving them null otherwise.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.AboutBenefitsFreeDto
import cyvatix.context.premium.shared.subscription.domain.entity.AboutBenefitsFree

object AboutBenefitsFreeMapper {
    fun AboutBenefitsFree(dto: AboutBenefitsFreeDto): AboutBenefitsFree {
        return AboutBenefitsFree(
            benefits = dto.benefits.map(BenefitMapper::Benefit),
            ctaOfferTexts = dto.ctaOfferTexts?.let(CtaOfferTextsMapper::CtaOfferTexts),
            headerTexts = dto.headerTexts?.let(HeaderTextsMapper::HeaderTexts),
        )
    }
}
