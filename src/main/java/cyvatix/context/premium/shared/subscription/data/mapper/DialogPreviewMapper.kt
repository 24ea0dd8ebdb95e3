/*
 * Turns a DialogsPreviewDto into a DialogsPreview. The id and message are copied, each emoji goes
 * through EmojiMapper in order, and the single label goes through LabelMapper.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.DialogsPreviewDto
import cyvatix.context.premium.shared.subscription.domain.entity.DialogsPreview

object DialogPreviewMapper {

    fun DialogsPreview(dto: DialogsPreviewDto): DialogsPreview = DialogsPreview(
        id = dto.id,
        emoji = dto.emojis.map { EmojiMapper.Emoji(it) },
        message = dto.message,
        label = LabelMapper.Label(dto.label)
    )
}
