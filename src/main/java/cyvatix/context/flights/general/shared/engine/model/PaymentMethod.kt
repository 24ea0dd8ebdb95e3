/*
 * Wraps a payment method's raw string.
 */
package cyvatix.context.flights.general.shared.engine.model

import java.io.Serializable

data class PaymentMethod(val origin: String) : Serializable {
    /**
     * Always returns origin unchanged.
     */
    val value: String get() = origin
}
