/*
 * Maps a domain cashback offer to its card model. The logo URL becomes a remote image and the
 * texts become raw text; a missing description stays null. The function is named after the model,
 * so a call reads like a constructor.
 */
package cyvatix.context.premium.feature.subscription.ui.mapper

import cyvatix.context.premium.feature.subscription.ui.model.CashbackOfferModel
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackOffer
import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.ImageUrl
import cyvatix.library.android.resource.TextModel

internal object CashbackOfferModelMapper {
    fun CashbackOfferModel(offer: CashbackOffer) = CashbackOfferModel(
        id = offer.id,
        logo = ImageModel.Remote(ImageUrl(offer.logoUrl)),
        title = TextModel.Raw(offer.name),
        description = offer.description?.let(TextModel::Raw),
    )
}
