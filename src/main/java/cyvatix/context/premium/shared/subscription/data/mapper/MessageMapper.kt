package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.MessageDto
import cyvatix.context.premium.shared.subscription.domain.entity.Message

internal object MessageMapper {
    /** A message is the user's when its sender is "user", and a sticker when its type is "sticker". */
    fun Message(dto: MessageDto) = Message(
        avatarUrl = dto.avatar.url,
        sender = if (dto.sender.equals("user", ignoreCase = true)) Message.Sender.USER else Message.Sender.SUPPORT,
        type = if (dto.messageType.equals("sticker", ignoreCase = true)) Message.Type.STICKER else Message.Type.TEXT,
        content = dto.content,
        contentTemplateUrl = dto.contentTemplateUrl,
    )
}
