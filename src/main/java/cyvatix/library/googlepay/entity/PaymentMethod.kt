/*
 * Models Google Pay payment methods as a serializable sealed hierarchy with a card variant.
 */
package cyvatix.library.googlepay.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class PaymentMethod {
    @Serializable
    @SerialName("CARD")
    data class CardPayment(
        val parameters: CardParameters,
        val tokenizationSpecification: PaymentMethodTokenizationSpecification? =
            null,
    )  : PaymentMethod()
}
