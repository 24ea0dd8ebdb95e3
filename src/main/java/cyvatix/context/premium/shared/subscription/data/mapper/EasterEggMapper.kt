/*
 * Builds an EasterEgg from the title, the subtitle and the image's URL; the image is required, so
 * it is read without a null check.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.EasterEggDto
import cyvatix.context.premium.shared.subscription.domain.entity.EasterEgg

object EasterEggMapper {
    fun EasterEgg(dto: EasterEggDto) = EasterEgg(title = dto.title, subtitle = dto.subtitle, imageUrl = dto.image.url)
}
