/*
 * Converts a free-tier cashback DTO into its domain entity, mapping each offer through
 * CashbackOfferV3Mapper and the call-to-action texts only when the DTO carries them.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.AboutCashbackFreeDto
import cyvatix.context.premium.shared.subscription.domain.entity.AboutCashbackFree

object AboutCashbackFreeMapper {
    fun AboutCashbackFree(dto: AboutCashbackFreeDto): AboutCashbackFree {
        return AboutCashbackFree(
            offers = dto.offers.map(CashbackOfferV3Mapper::CashbackOfferV3),
            ctaOfferTexts = dto.ctaOfferTexts?.let(CtaOfferTextsMapper::CtaOfferTexts),
        )
    }
}
