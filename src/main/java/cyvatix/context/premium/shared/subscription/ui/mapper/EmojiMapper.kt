/*
 * Maps an Emoji to an ImageModel.Remote built from its url; the function is named after the type
 * it returns.
 */
package cyvatix.context.premium.shared.subscription.ui.mapper

import cyvatix.context.premium.shared.subscription.domain.entity.Emoji
import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.ImageUrl

object EmojiMapper {
    fun ImageModel(emoji: Emoji): ImageModel = ImageModel.Remote(ImageUrl(emoji.url))
}
