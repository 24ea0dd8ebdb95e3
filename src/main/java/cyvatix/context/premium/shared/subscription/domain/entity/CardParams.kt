/*
 * A bank card's number, holder name, expiry date and security code, each a string.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class CardParams(
    val number: String,
    val holderName: String,
    val expirationDate: String,
    val securityCode: String,
)
