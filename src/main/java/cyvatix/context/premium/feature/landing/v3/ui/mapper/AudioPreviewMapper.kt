/*
 * Maps a guide to its audio preview: the id is kept, the title becomes raw text, the image URL a
 * remote image, and the duration raw text only when the guide has one.
 */
package cyvatix.context.premium.feature.landing.v3.ui.mapper

import cyvatix.context.premium.feature.landing.v3.ui.model.AudioPreviewModel
import cyvatix.context.premium.shared.subscription.domain.entity.Guide
import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.ImageUrl
import cyvatix.library.android.resource.TextModel

internal object AudioPreviewMapper {
    fun AudioPreviewModel(guide: Guide) = AudioPreviewModel(
        id = guide.id,
        title = TextModel.Raw(guide.title),
        image = ImageModel.Remote(ImageUrl(guide.imageUrl)),
        duration = guide.duration?.let(TextModel::Raw),
    )
}
