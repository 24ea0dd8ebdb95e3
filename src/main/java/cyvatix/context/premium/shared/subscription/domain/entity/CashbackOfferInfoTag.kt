/*
 * Tags that can mark a cashback offer's info, serialized by constant name.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
enum class CashbackOfferInfoTag {
    PCR,
    INSURANCE,
    HOTEL
}
