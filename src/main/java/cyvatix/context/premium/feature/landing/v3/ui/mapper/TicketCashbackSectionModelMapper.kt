/*
 * Maps an AboutTicketCashback entity and its block type into the ticket cashback section model.
 * Titles become raw text, and TicketCashbackDetailModelMapper converts each detail in order.
 */
package cyvatix.context.premium.feature.landing.v3.ui.mapper

import cyvatix.context.premium.feature.landing.v3.ui.model.TicketCashbackSectionModel
import cyvatix.context.premium.shared.cta.CtaModelMapper
import cyvatix.context.premium.shared.subscription.domain.entity.AboutBlockType
import cyvatix.context.premium.shared.subscription.domain.entity.AboutTicketCashback
import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.ImageUrl
import cyvatix.library.android.resource.TextModel

internal object TicketCashbackSectionModelMapper {

    fun TicketCashbackSectionModel(
        type: AboutBlockType,
        aboutTicketCashback: AboutTicketCashback,
    ): TicketCashbackSectionModel {
        // Both optional parts follow the source: a null cashbackImageUrl gives no image, and null
        // ctaOfferTexts gives no CTA, while a present URL is wrapped as a remote image.
        return TicketCashbackSectionModel(
            type = type,
            title = TextModel.Raw(aboutTicketCashback.title),
            subtitle = TextModel.Raw(aboutTicketCashback.subtitle),
            details = aboutTicketCashback.details.map { TicketCashbackDetailModelMapper.DetailModel(it) },
            cashbackImage = aboutTicketCashback.cashbackImageUrl?.let { ImageModel.Remote(ImageUrl(it)) },
            cta = aboutTicketCashback.ctaOfferTexts?.let(CtaModelMapper::CtaModel),
        )
    }
}
