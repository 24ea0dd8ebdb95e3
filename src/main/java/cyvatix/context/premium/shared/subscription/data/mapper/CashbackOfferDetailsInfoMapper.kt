/*
 * Maps three cashback-offer detail DTO variants onto the matching CashbackOfferDetailsInfo
 * subtypes, with one overload per variant. The general and booking variants carry a rate, waiting
 * times, description, additional details and button texts, and the booking variant also has
 * highlight info. The pcr variant has prices, conditions and sections in place of a rate. Nested
 * values are passed to RateMapper, PriceMapper and the additional-detail, highlight and section
 * mappers.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.CashbackOfferDetailsDto
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackOfferDetailsInfo

/**
 * Kotlin picks the overload from the static type at compile time, so a caller holding only
 * CashbackOfferDetailsDto must narrow it to a variant before calling.
 */
object CashbackOfferDetailsInfoMapper {

    /**
     * If RateMapper.Rate returns null, checkNotNull throws IllegalStateException and no entity is
     * built, so a rate that cannot be mapped fails the whole call.
     */
    fun CashbackOfferDetailsInfo(dto: CashbackOfferDetailsDto.GeneralDetailsInfoDto): CashbackOfferDetailsInfo.GeneralDetailsInfo =
        CashbackOfferDetailsInfo.GeneralDetailsInfo(
            rate = checkNotNull(RateMapper.Rate(dto.rate)),
            avgWaitingTime = dto.avgWaitingTime,
            maxWaitingTime = dto.maxWaitingTime,
            detailedDescription = dto.detailedDescription,
            additionalDetails = dto.additionalDetails.map { CashbackOfferAdditionalDetailMapper.CashbackAdditionalDetail(it) },
            buttonText = dto.buttonText,
            additionalButtonText = dto.additionalButtonText,
        )

    /**
     * This overload maps the same fields and makes the same rate check as the general overload,
     * then adds offerHighlightInfo through OfferHighlightInfoMapper.
     */
    fun CashbackOfferDetailsInfo(dto: CashbackOfferDetailsDto.BookingRocketmilesDetailsInfoDto): CashbackOfferDetailsInfo.BookingRocketmilesDetailsInfo =
        CashbackOfferDetailsInfo.BookingRocketmilesDetailsInfo(
            rate = checkNotNull(RateMapper.Rate(dto.rate)),
            avgWaitingTime = dto.avgWaitingTime,
            maxWaitingTime = dto.maxWaitingTime,
            detailedDescription = dto.detailedDescription,
            additionalDetails = dto.additionalDetails.map { CashbackOfferAdditionalDetailMapper.CashbackAdditionalDetail(it) },
            buttonText = dto.buttonText,
            additionalButtonText = dto.additionalButtonText,
            offerHighlightInfo = OfferHighlightInfoMapper.OfferHighlightInfo(dto.offerHighlightInfo),
        )

    /**
     * No rate check in this variant. howItWorks and benefits go through the same section mapper.
     */
    fun CashbackOfferDetailsInfo(dto: CashbackOfferDetailsDto.PcrDetailsInfoDto): CashbackOfferDetailsInfo.PcrDetailsInfo =
        CashbackOfferDetailsInfo.PcrDetailsInfo(
            price = PriceMapper.Price(dto.price),
            cashbackValue = PriceMapper.Price(dto.cashbackValue),
            details = dto.details,
            detailedDescription = dto.detailedDescription,
            buttonText = dto.buttonText,
            additionalButtonText = dto.additionalButtonText,
            avgWaitingTime = dto.avgWaitingTime,
            maxWaitingTime = dto.maxWaitingTime,
            additionalDetails = dto.additionalDetails.map { CashbackOfferAdditionalDetailMapper.CashbackAdditionalDetail(it) },
            subtitle = dto.subtitle,
            conditions = dto.conditions,
            howItWorks = CashbackOfferSectionMapper.CashbackOfferSection(dto.howItWorks),
            benefits = CashbackOfferSectionMapper.CashbackOfferSection(dto.benefits),
        )
}
