/*
 * Builds the domain Emoji from the URL of an emoji DTO.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.EmojiDto
import cyvatix.context.premium.shared.subscription.domain.entity.Emoji

object EmojiMapper {
    fun Emoji(dto: EmojiDto) = Emoji(url = dto.url)
}
