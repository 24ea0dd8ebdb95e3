/*
 * Converts a guides DTO into its domain entity, flattening the required image object to its URL,
 * mapping each guide through GuideMapper and converting call-to-action texts only when present.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.AboutGuidesDto
import cyvatix.context.premium.shared.subscription.domain.entity.AboutGuides

object AboutGuidesMapper {
    fun AboutGuides(dto: AboutGuidesDto): AboutGuides =
        AboutGuides(
            title = dto.title,
            subtitle = dto.subtitle,
            imageUrl = dto.image.url,
            description = dto.description,
            guides = dto.guides.map(GuideMapper::Guide),
            ctaOfferTexts = dto.ctaOfferTexts?.let(CtaOfferTextsMapper::CtaOfferTexts),
        )
}
