/*
 * A full dialog: its id, title, emoji images and its list of messages.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class Dialog(
    val id: String,
    val title: String,
    val emoji: List<Emoji>,
    val messages: List<Message>,
)
