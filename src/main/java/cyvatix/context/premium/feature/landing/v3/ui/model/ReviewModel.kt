/*
 * Holds one review's avatar and texts. The amount description is the only part that may be null.
 */
package cyvatix.context.premium.feature.landing.v3.ui.model

import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.TextModel

data class ReviewModel(
    val avatar: ImageModel,
    val name: TextModel,
    val description: TextModel,
    val content: TextModel,
    val amountDescription: TextModel?,
)
