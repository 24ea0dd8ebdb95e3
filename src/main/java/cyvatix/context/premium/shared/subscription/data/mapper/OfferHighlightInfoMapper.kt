/*
 * Builds OfferHighlightInfo from the value, its markdown form and the URL of the optional image,
 * which is null when there is no image.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.OfferHighlightInfoDto
import cyvatix.context.premium.shared.subscription.domain.entity.OfferHighlightInfo

object OfferHighlightInfoMapper {
    fun OfferHighlightInfo(dto: OfferHighlightInfoDto) =
        OfferHighlightInfo(value = dto.value, valueMarkdown = dto.valueMarkdown, imageUrl = dto.image?.url)
}
