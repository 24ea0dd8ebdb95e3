/*
 * Turns a DialogDto into a Dialog. Each emoji and each message is mapped by its own mapper in list
 * order, and the DTO's emojis list fills the entity's emoji field.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.DialogDto
import cyvatix.context.premium.shared.subscription.domain.entity.Dialog

object DialogMapper {

    fun Dialog(dto: DialogDto): Dialog = Dialog(
        id = dto.id,
        title = dto.title,
        emoji = dto.emojis.map { EmojiMapper.Emoji(it) },
        messages = dto.messages.map { MessageMapper.Message(it) }
    )
}
