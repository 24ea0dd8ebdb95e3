/*
 * An emoji given only by its image URL.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
class EmojiDto(val url: String)
