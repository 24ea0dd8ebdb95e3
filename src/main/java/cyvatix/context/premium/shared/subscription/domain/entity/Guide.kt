package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

/** An audio guide that the landing previews. */
@Serializable
data class Guide(val id: String, val title: String, val imageUrl: String, val duration: String?)
