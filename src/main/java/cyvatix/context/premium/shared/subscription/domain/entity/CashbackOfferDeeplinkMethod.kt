/*
 * Names the two request methods a cashback offer deeplink may use.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
enum class CashbackOfferDeeplinkMethod {
    GET,
    POST
}
