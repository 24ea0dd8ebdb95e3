/*
 * Maps a ReviewDto to the domain Review, converting price and logos through their mappers.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.ReviewDto
import cyvatix.context.premium.shared.subscription.domain.entity.Review

internal object ReviewMapper {

    /**
     * Only the avatar's URL is kept. A null amount or logo list stays null rather than becoming an
     * empty value.
     */
    fun Review(dto: ReviewDto) = Review(
        avatar = dto.avatar.url,
        name = dto.name,
        description = dto.description,
        content = dto.content,
        amountDescription = dto.amountDescription,
        amount = dto.amount?.let { PriceMapper.Price(it) },
        logos = dto.logos?.map { LogoMapper.Logo(it) },
    )
}
