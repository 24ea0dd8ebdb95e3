/*
 * JSON shape of a dialog; messages stays internal to this module, while id, title and emojis are
 * public.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
class DialogDto internal constructor(
    val id: String,
    val title: String,
    val emojis: List<EmojiDto> = emptyList(),
    internal val messages: List<MessageDto> = emptyList(),
)
