/*
 * A cashback offer's deeplink URL paired with its CashbackOfferDeeplinkMethod.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class CashbackOfferDeeplink(val url: String, val method: CashbackOfferDeeplinkMethod)
