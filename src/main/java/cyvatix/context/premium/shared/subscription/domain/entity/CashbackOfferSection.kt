/*
 * A titled section of a cashback offer, holding a list of text values.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class CashbackOfferSection(val title: String, val values: List<String>)
