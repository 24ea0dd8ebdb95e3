/*
 * Converts a trap DTO into its domain entity, copying the texts, flattening the image object to
 * its URL, mapping each review through ReviewMapper and converting call-to-action texts only when
 * present.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.AboutTrapDto
import cyvatix.context.premium.shared.subscription.domain.entity.AboutTrap

object AboutTrapMapper {
    fun AboutTrap(dto: AboutTrapDto): AboutTrap {
        return AboutTrap(
            title = dto.title,
            subtitle = dto.subtitle,
            description = dto.description,
            imageUrl = dto.image.url,
            reviews = dto.reviews.map(ReviewMapper::Review),
            ctaOfferTexts = dto.ctaOfferTexts?.let(CtaOfferTextsMapper::CtaOfferTexts),
        )
    }
}
