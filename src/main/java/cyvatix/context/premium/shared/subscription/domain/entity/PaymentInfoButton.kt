/*
 * A payment block button: its label, a primary or secondary style, and the action that a press
 * asks for.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class PaymentInfoButton(val label: String, val type: Type, val action: Action) {
    @Serializable
    enum class Type { PRIMARY, SECONDARY }

    @Serializable
    enum class Action { PAY, DISABLE_AUTO_RENEW, ENABLE_AUTO_RENEW, RENEW }
}
