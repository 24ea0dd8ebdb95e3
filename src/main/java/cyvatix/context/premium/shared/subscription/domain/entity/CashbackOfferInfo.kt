/*
 * Models cashback offer details as a closed set of serializable variants, where three expose a
 * rate through WithRate and SaloAviaInfo has none, so rate-reading code must handle it separately.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import cyvatix.shared.price.domain.entity.Price
import kotlinx.serialization.Serializable

@Serializable
sealed interface CashbackOfferInfo {

    @Serializable
    data class GeneralInfo(override val rate: Rate) : CashbackOfferInfo, WithRate

    @Serializable
    data class BookingRocketmilesInfo(
        override val rate: Rate,
        val offerHighlightInfo: OfferHighlightInfo,
    ) : CashbackOfferInfo, WithRate

    @Serializable
    data class PcrInfo(
        val price: Price,
        override val rate: Rate,
        val details: List<String>,
        val title: String,
        val subtitle: String,
    ) : CashbackOfferInfo, WithRate

    /**
     * Singleton with no fields, so it is encoded only by its type discriminator.
     */
    @Serializable
    object SaloAviaInfo : CashbackOfferInfo
}
