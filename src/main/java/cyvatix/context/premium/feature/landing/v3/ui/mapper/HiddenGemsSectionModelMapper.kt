/*
 * Maps an AboutHiddenGems entity and its block type into the hidden gems section model. Title and
 * subtitle are wrapped as raw text, each detail goes through HiddenGemsDetailModelMapper and each
 * review through ReviewModelMapper, keeping source order.
 */
package cyvatix.context.premium.feature.landing.v3.ui.mapper

import cyvatix.context.premium.feature.landing.v3.ui.model.HiddenGemsSectionModel
import cyvatix.context.premium.shared.cta.CtaModelMapper
import cyvatix.context.premium.shared.subscription.domain.entity.AboutBlockType
import cyvatix.context.premium.shared.subscription.domain.entity.AboutHiddenGems
import cyvatix.library.android.resource.TextModel

internal object HiddenGemsSectionModelMapper {

    fun HiddenGemsSectionModel(
        type: AboutBlockType,
        aboutHiddenGems: AboutHiddenGems,
    ): HiddenGemsSectionModel {
        // The CTA stays null when ctaOfferTexts is null, because CtaModelMapper is only called for
        // non-null texts.
        return HiddenGemsSectionModel(
            type = type,
            title = TextModel.Raw(aboutHiddenGems.title),
            subtitle = TextModel.Raw(aboutHiddenGems.subtitle),
            details = aboutHiddenGems.details.map { HiddenGemsDetailModelMapper.DetailModel(it) },
            reviews = aboutHiddenGems.reviews.map { ReviewModelMapper.ReviewModel(it) },
            cta = aboutHiddenGems.ctaOfferTexts?.let(CtaModelMapper::CtaModel),
        )
    }
}
