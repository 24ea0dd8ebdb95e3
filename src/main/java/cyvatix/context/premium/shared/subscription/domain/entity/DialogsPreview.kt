/*
 * A dialog's preview: its id, emoji, one message text and the label of whoever answers.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class DialogsPreview(
    val id: String,
    val emoji: List<Emoji>,
    val message: String,
    val label: Label,
)
