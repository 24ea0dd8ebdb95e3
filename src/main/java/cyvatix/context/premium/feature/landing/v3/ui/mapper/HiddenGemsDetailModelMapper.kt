/*
 * Maps a hidden gems detail to the shared detail model: a raw title and a remote image from its
 * URL, the same shape as ticket cashback details.
 */
package cyvatix.context.premium.feature.landing.v3.ui.mapper

import cyvatix.context.premium.feature.landing.v3.ui.model.DetailModel
import cyvatix.context.premium.shared.subscription.domain.entity.AboutHiddenGems
import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.ImageUrl
import cyvatix.library.android.resource.TextModel

internal object HiddenGemsDetailModelMapper {
    fun DetailModel(detail: AboutHiddenGems.Detail) =
        DetailModel(title = TextModel.Raw(detail.title), image = ImageModel.Remote(ImageUrl(detail.imageUrl)))
}
