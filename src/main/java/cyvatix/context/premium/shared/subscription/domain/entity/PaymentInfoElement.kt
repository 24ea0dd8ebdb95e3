/*
 * A titled payment element with a subtitle and its buttons.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class PaymentInfoElement(val title: String, val subtitle: String, val buttons: List<PaymentInfoButton>)
