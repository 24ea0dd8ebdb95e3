package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

/** A message of a consultant's dialog with a user. */
@Serializable
data class Message(
    val avatarUrl: String,
    val sender: Sender,
    val type: Type,
    val content: String,
    val contentTemplateUrl: String?,
) {
    @Serializable
    enum class Sender { SUPPORT, USER }

    @Serializable
    enum class Type { TEXT, STICKER }
}
