/*
 * Converts a hidden-gems DTO into its domain entity; each detail goes through the local Detail
 * function, each review through ReviewMapper, and call-to-action texts are mapped only when
 * present.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.AboutHiddenGemsDto
import cyvatix.context.premium.shared.subscription.domain.entity.AboutHiddenGems

object AboutHiddenGemsMapper {
    fun AboutHiddenGems(dto: AboutHiddenGemsDto): AboutHiddenGems {
        return AboutHiddenGems(
            title = dto.title,
            subtitle = dto.subtitle,
            details = dto.details.map(::Detail),
            reviews = dto.reviews.map(ReviewMapper::Review),
            ctaOfferTexts = dto.ctaOfferTexts?.let(CtaOfferTextsMapper::CtaOfferTexts),
        )
    }

    /**
     * Keeps the detail title and replaces the required image object by its URL.
     */
    fun Detail(dto: AboutHiddenGemsDto.DetailDto): AboutHiddenGems.Detail {
        return AboutHiddenGems.Detail(
            title = dto.title,
            imageUrl = dto.image.url,
        )
    }
}
