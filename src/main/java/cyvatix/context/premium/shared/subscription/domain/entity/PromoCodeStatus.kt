/*
 * Serializable sealed result of applying a promo code: a success with pricing and an optional
 * payment-flow description, or one of four singleton errors.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
sealed interface PromoCodeStatus {
    @Serializable data class Success(val pricing: SubscriptionOfferPricing, val paymentFlowDescription: String?): PromoCodeStatus

    /**
     * Grouping failures under Error lets one when branch handle every failure case.
     */
    @Serializable sealed interface Error: PromoCodeStatus {
        @Serializable object InvalidPromoCode: Error
        @Serializable object OfferNotFound: Error
        @Serializable object PromoCodeNotFound: Error
        @Serializable object Unknown: Error
    }
}
