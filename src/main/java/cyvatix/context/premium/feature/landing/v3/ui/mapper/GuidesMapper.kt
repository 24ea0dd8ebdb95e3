/*
 * Maps an AboutGuides entity and its block type into the guides section model. Text fields become
 * raw text and the image URL becomes a remote image. Each guide becomes an audio preview through
 * AudioPreviewMapper, keeping list order.
 */
package cyvatix.context.premium.feature.landing.v3.ui.mapper

import cyvatix.context.premium.feature.landing.v3.ui.model.GuidesSectionModel
import cyvatix.context.premium.shared.cta.CtaModelMapper
import cyvatix.context.premium.shared.subscription.domain.entity.AboutBlockType
import cyvatix.context.premium.shared.subscription.domain.entity.AboutGuides
import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.ImageUrl
import cyvatix.library.android.resource.TextModel

internal object GuidesMapper {

    fun GuidesSectionModel(
        type: AboutBlockType,
        model: AboutGuides,
    ): GuidesSectionModel {
        // The CTA is null whenever ctaOfferTexts is null; otherwise CtaModelMapper builds it.
        return GuidesSectionModel(
            type = type,
            title = TextModel.Raw(model.title),
            subtitle = TextModel.Raw(model.subtitle),
            image = ImageModel.Remote(ImageUrl(model.imageUrl)),
            description = TextModel.Raw(model.description),
            guides = model.guides.map { AudioPreviewMapper.AudioPreviewModel(it) },
            cta = model.ctaOfferTexts?.let(CtaModelMapper::CtaModel),
        )
    }
}
