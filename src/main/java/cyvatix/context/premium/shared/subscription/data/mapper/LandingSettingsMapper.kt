/*
 * Converts the landing settings DTO into LandingSettings. Each offer becomes a SubscriptionOffer
 * whose price and optional full price go through PriceMapper. Each offer-details entry goes to
 * SubscriptionOfferDetailsMapper with its id, and the block keys become AboutBlockType values. The
 * title, featured offer id and terms of use are copied as they are.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.LandingSettingsDto
import cyvatix.context.premium.shared.subscription.domain.entity.AboutBlockType
import cyvatix.context.premium.shared.subscription.domain.entity.LandingSettings
import cyvatix.context.premium.shared.subscription.domain.entity.SubscriptionOffer
import cyvatix.context.premium.shared.subscription.domain.entity.SubscriptionOfferPricing
import cyvatix.shared.price.domain.entity.Price

/**
 * The block order drops any key that AboutBlockType.fromKey does not know rather than failing, so
 * ["faq", "x"] becomes [FAQ]. Each offersDetails entry is destructured, so it keeps the id it was
 * sent with.
 */
internal object LandingSettingsMapper {
    /** The offers keep the server's order; each entry of offers_details becomes an offer's details. */
    fun LandingSettings(dto: LandingSettingsDto): LandingSettings = LandingSettings(
        screenTitle = dto.screenTitle,
        featuredOfferId = dto.featuredOfferId,
        offers = dto.offers.map { offer ->
            SubscriptionOffer(
                id = offer.id,
                title = offer.title,
                pricing = SubscriptionOfferPricing(
                    price = PriceMapper.Price(offer.price),
                    fullPrice = offer.fullPrice?.let(PriceMapper::Price),
                ),
            )
        },
        offersDetails = dto.offersDetails.map { (id, details) ->
            SubscriptionOfferDetailsMapper.SubscriptionOfferDetails(id, details)
        },
        termsOfUse = dto.termsOfUse,
        blocksOrder = dto.blocksOrder.mapNotNull(AboutBlockType::fromKey),
    )
}
