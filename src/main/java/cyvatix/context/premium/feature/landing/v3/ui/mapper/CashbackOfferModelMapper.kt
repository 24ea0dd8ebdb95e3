/*
 * Maps a cashback offer to its card model, wrapping the texts raw and the logo URL as a remote
 * image.
 */
package cyvatix.context.premium.feature.landing.v3.ui.mapper

import cyvatix.context.premium.feature.landing.v3.ui.model.OfferModel
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackOfferV3
import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.ImageUrl
import cyvatix.library.android.resource.TextModel

internal object CashbackOfferModelMapper {
    fun OfferModel(offer: CashbackOfferV3) = OfferModel(
        id = offer.id,
        logo = ImageModel.Remote(ImageUrl(offer.logo.url)),
        title = TextModel.Raw(offer.title),
        description = TextModel.Raw(offer.description),
        badge = offer.badge?.takeIf { it.isNotBlank() }?.let(TextModel::Raw),
    )
}
