package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

/** The page after a landing's dialogs. */
@Serializable
data class EasterEgg(
    val title: String,
    val subtitle: String,
    val imageUrl: String,
)
