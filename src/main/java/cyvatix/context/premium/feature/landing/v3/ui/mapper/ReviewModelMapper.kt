/*
 * Maps a review to its model: the avatar URL becomes a remote image, name, description and content
 * become raw texts, and the amount description is kept only if present.
 */
package cyvatix.context.premium.feature.landing.v3.ui.mapper

import cyvatix.context.premium.feature.landing.v3.ui.model.ReviewModel
import cyvatix.context.premium.shared.subscription.domain.entity.Review
import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.ImageUrl
import cyvatix.library.android.resource.TextModel

internal object ReviewModelMapper {
    fun ReviewModel(review: Review) = ReviewModel(
        avatar = ImageModel.Remote(ImageUrl(review.avatar)),
        name = TextModel.Raw(review.name),
        description = TextModel.Raw(review.description),
        content = TextModel.Raw(review.content),
        amountDescription = review.amountDescription?.let(TextModel::Raw),
    )
}
