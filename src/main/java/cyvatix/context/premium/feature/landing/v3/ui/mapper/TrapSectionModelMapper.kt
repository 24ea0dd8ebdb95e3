/*
 * Maps an AboutTrap entity and its block type into the trap section model. Text fields become raw
 * text, the image URL always becomes a remote image, and each review goes through
 * ReviewModelMapper in order.
 */
package cyvatix.context.premium.feature.landing.v3.ui.mapper

import cyvatix.context.premium.feature.landing.v3.ui.model.TrapSectionModel
import cyvatix.context.premium.shared.cta.CtaModelMapper
import cyvatix.context.premium.shared.subscription.domain.entity.AboutBlockType
import cyvatix.context.premium.shared.subscription.domain.entity.AboutTrap
import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.ImageUrl
import cyvatix.library.android.resource.TextModel

internal object TrapSectionModelMapper {

    fun TrapSectionModel(
        type: AboutBlockType,
        model: AboutTrap,
    ): TrapSectionModel {
        // Unlike the image, the CTA is optional: it stays null when ctaOfferTexts is null.
        return TrapSectionModel(
            type = type,
            title = TextModel.Raw(model.title),
            subtitle = TextModel.Raw(model.subtitle),
            image = ImageModel.Remote(ImageUrl(model.imageUrl)),
            description = TextModel.Raw(model.description),
            reviews = model.reviews.map { ReviewModelMapper.ReviewModel(it) },
            cta = model.ctaOfferTexts?.let(CtaModelMapper::CtaModel),
        )
    }
}
