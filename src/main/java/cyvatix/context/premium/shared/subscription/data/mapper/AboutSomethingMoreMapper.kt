/*
 * Builds AboutSomethingMore by copying the title and items and mapping the call-to-action texts
 * only when they are present; a null stays null.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.AboutSomethingMoreDto
import cyvatix.context.premium.shared.subscription.domain.entity.AboutSomethingMore

object AboutSomethingMoreMapper {
    fun AboutSomethingMore(dto: AboutSomethingMoreDto) = AboutSomethingMore(
        title = dto.title,
        items = dto.items,
        ctaOfferTexts = dto.ctaOfferTexts?.let(CtaOfferTextsMapper::CtaOfferTexts),
    )
}
