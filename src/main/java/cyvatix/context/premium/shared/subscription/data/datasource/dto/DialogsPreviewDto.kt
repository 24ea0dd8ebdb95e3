/*
 * A dialog preview needs its id, message and label; absent emojis decode as empty.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
class DialogsPreviewDto(
    val id: String,
    val emojis: List<EmojiDto> = emptyList(),
    val message: String,
    val label: LabelDto,
)
