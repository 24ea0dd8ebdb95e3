/*
 * Copies a tag's text and optional type string into Tag; a missing type stays null.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.TagDto
import cyvatix.context.premium.shared.subscription.domain.entity.Tag

object TagMapper {
    fun Tag(dto: TagDto) = Tag(text = dto.text, type = dto.type)
}
