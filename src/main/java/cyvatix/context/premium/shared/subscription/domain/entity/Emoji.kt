/*
 * An emoji given as an image URL; EmojiMapper turns it into a remote image.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class Emoji(val url: String)
