/*
 * Converts a cashback DTO into its domain entity, delegating offers, additional details, reviews
 * and call-to-action texts to their own mappers and building the banner inline from the DTO's
 * banner fields.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.AboutCashbackDto
import cyvatix.context.premium.shared.subscription.domain.entity.AboutCashback
import cyvatix.context.premium.shared.subscription.domain.entity.AboutCashbackBanner

object AboutCashbackMapper {
    fun AboutCashback(dto: AboutCashbackDto): AboutCashback {
        // The carbon dioxide entry reuses the additional-detail mapping and, like the banner, its
        // badge and the call-to-action texts, stays null when absent; the banner's logo and
        // partner icon are required and flattened to their URLs, and every list is mapped element
        // by element, so an empty list stays empty.
        return AboutCashback(
            title = dto.title,
            subtitle = dto.subtitle,
            offers = dto.offers.map(CashbackOfferV3Mapper::CashbackOfferV3),
            additionalDetails = dto.additionalDetails.map(AdditionalDetailMapper::AdditionalDetail),
            carbonDioxide = dto.carbonDioxide?.let(AdditionalDetailMapper::AdditionalDetail),
            reviews = dto.reviews.map(ReviewMapper::Review),
            ctaOfferTexts = dto.ctaOfferTexts?.let(CtaOfferTextsMapper::CtaOfferTexts),
            banner = dto.banner?.let { bannerDto ->
                AboutCashbackBanner(
                    badge = bannerDto.badge?.let { AboutCashbackBanner.Badge(it.title) },
                    title = bannerDto.title,
                    subtitle = bannerDto.subtitle,
                    partnerLogoUrl = bannerDto.logo.url,
                    partnerIconUrl = bannerDto.partnerIcon.url,
                )
            },
        )
    }
}
