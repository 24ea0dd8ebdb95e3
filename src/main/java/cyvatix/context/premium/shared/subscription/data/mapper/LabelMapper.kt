/*
 * Builds a Label from its DTO: the avatar's URL, the text, and the type translated from the DTO
 * enum to LabelType.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.LabelDto
import cyvatix.context.premium.shared.subscription.domain.entity.Label
import cyvatix.context.premium.shared.subscription.domain.entity.LabelType

object LabelMapper {
    fun Label(dto: LabelDto) = Label(
        avatarUrl = dto.avatar.url,
        text = dto.text,
        type = when (dto.type) {
            LabelDto.TypeDto.TYPING -> LabelType.TYPING
            LabelDto.TypeDto.STATIC -> LabelType.STATIC
            // A missing type stays null and does not fall back to TYPING or STATIC.
            null -> null
        },
    )
}
