/*
 * Converts an AboutCashback entity and its block type into the CashbackSectionModel for the
 * landing screen. Strings are wrapped as raw text models and URLs as remote images. Offers,
 * reviews and detail rows are mapped item by item through their own mapper objects. The CTA,
 * banner and CO2 row are left out when their source field is null.
 */
package cyvatix.context.premium.feature.landing.v3.ui.mapper

import cyvatix.context.premium.feature.landing.v3.ui.model.BannerModel
import cyvatix.context.premium.feature.landing.v3.ui.model.CashbackSectionModel
import cyvatix.context.premium.shared.cta.CtaModelMapper
import cyvatix.context.premium.shared.design.R
import cyvatix.context.premium.shared.subscription.domain.entity.AboutBlockType
import cyvatix.context.premium.shared.subscription.domain.entity.AboutCashback
import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.ImageUrl
import cyvatix.library.android.resource.TextModel

internal object CashbackSectionModelMapper {

    fun CashbackSectionModel(
        type: AboutBlockType,
        aboutCashback: AboutCashback,
    ): CashbackSectionModel {
        return CashbackSectionModel(
            type = type,
            title = TextModel.Raw(aboutCashback.title),
            subtitle = TextModel.Raw(aboutCashback.subtitle),
            offers = aboutCashback.offers.map { CashbackOfferModelMapper.OfferModel(it) },
            additionalDetails = buildList {
                // Plain detail rows come first, in source order and with no prefix icon, so the
                // CO2 row, when present, is always the last one.
                aboutCashback.additionalDetails.forEach {
                    add(AdditionalDetailsMapper.AdditionalDetail(it, prefix = null))
                }
                // Null carbonDioxide adds no row, while a non-null text adds one row prefixed with
                // the bundled trees drawable; for example, two details plus a CO2 text give three
                // rows.
                aboutCashback.carbonDioxide?.let {
                    add(
                        AdditionalDetailsMapper.AdditionalDetail(
                            text = it,
                            prefix = ImageModel.Resource(R.drawable.more_co2_trees),
                        )
                    )
                }
            },
            reviews = aboutCashback.reviews.map { ReviewModelMapper.ReviewModel(it) },
            cta = aboutCashback.ctaOfferTexts?.let(CtaModelMapper::CtaModel),
            banner = aboutCashback.banner?.run {
                // Built only when the entity has a banner; inside run, title and subtitle are the
                // banner's own fields, not the section's.
                BannerModel(
                    badge = badge?.run {
                        // Inside this inner run, title is the badge's title; a null badge leaves
                        // the banner without one.
                        BannerModel.Badge(title = TextModel.Raw(title))
                    },
                    title = TextModel.Raw(title),
                    subtitle = TextModel.Raw(subtitle),
                    partnerLogo = ImageModel.Remote(ImageUrl(partnerLogoUrl)),
                    badgeIcon = ImageModel.Remote(ImageUrl(partnerIconUrl)),
                )
            }
        )
    }
}
