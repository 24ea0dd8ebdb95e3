/*
 * Models the details of a cashback offer as a closed set of three serializable variants, so code
 * that reads a detail can branch on the concrete variant exhaustively. Two variants carry a rate,
 * while the third carries fixed price amounts.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import cyvatix.shared.price.domain.entity.Price
import kotlinx.serialization.Serializable

/**
 * With no SerialName given, kotlinx.serialization tags each variant by its fully qualified class
 * name, so renaming or moving a variant changes the serialized form.
 */
@Serializable
sealed interface CashbackOfferDetailsInfo {

    @Serializable
    data class GeneralDetailsInfo(
        val rate: Rate,
        val avgWaitingTime: String?,
        val maxWaitingTime: String?,
        val detailedDescription: String,
        val additionalDetails: List<CashbackOfferAdditionalDetail>,
        val buttonText: String,
        val additionalButtonText: String,
    ) : CashbackOfferDetailsInfo

    /**
     * Repeats every field of GeneralDetailsInfo and adds a highlight, so an edit to a shared field
     * must be made in both.
     */
    @Serializable
    data class BookingRocketmilesDetailsInfo(
        val rate: Rate,
        val avgWaitingTime: String?,
        val maxWaitingTime: String?,
        val detailedDescription: String,
        val additionalDetails: List<CashbackOfferAdditionalDetail>,
        val buttonText: String,
        val additionalButtonText: String,
        val offerHighlightInfo: OfferHighlightInfo,
    ) : CashbackOfferDetailsInfo

    /**
     * Replaces the rate with a price and a cashback amount, and adds conditions and two content
     * sections.
     */
    @Serializable
    data class PcrDetailsInfo(
        val price: Price,
        val cashbackValue: Price,
        val details: List<String>,
        val detailedDescription: String,
        val buttonText: String,
        val additionalButtonText: String,
        val avgWaitingTime: String?,
        val maxWaitingTime: String?,
        val additionalDetails: List<CashbackOfferAdditionalDetail>,
        val subtitle: String,
        val conditions: List<String>,
        val howItWorks: CashbackOfferSection,
        val benefits: CashbackOfferSection,
    ) : CashbackOfferDetailsInfo
}
