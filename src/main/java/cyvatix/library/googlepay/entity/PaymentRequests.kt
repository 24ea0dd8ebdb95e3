/*
 * Holds the serializable Google Pay request and answer bodies, card and tokenization settings, and
 * the outcomes of the payment sheet; both requests default to API version 2.0.
 */
package cyvatix.library.googlepay.entity

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Only allowedPaymentMethods has no default, so it is the one field a caller must set.
 */
@Serializable
data class IsReadyToPayRequest(
    val apiVersion: Int = 2,
    val apiVersionMinor: Int = 0,
    val allowedPaymentMethods: List<PaymentMethod>,
)

/**
 * Has the same fields and defaults as IsReadyToPayRequest.
 */
@Serializable
data class PaymentDataRequest(
    val apiVersion: Int = 2,
    val apiVersionMinor: Int = 0,
    val allowedPaymentMethods: List<PaymentMethod>,
)

/** The sheet's answer; the chosen method's data is kept as the sheet gives it. */
@Serializable
data class PaymentData(
    val apiVersion: Int,
    val apiVersionMinor: Int,
    val paymentMethodData: JsonObject,
)

@Serializable
data class CardParameters(
    val allowedAuthMethods: List<String>,
    val allowedCardNetworks: List<String>,
)

/**
 * parameters defaults to empty, so a type that needs none can leave it out.
 */
@Serializable
data class PaymentMethodTokenizationSpecification(
    val type: String,
    val parameters: Map<String, String> = emptyMap(),
)

/**
 * A sealed set of cases, so a when over the sheet's outcome can cover every case without an else
 * branch.
 */
sealed class PaymentDataResult {
    data class Success(val paymentData: PaymentData) : PaymentDataResult()
    /**
     * message may be null, so readers should fall back on code.
     */
    data class PaymentError(val code: Int, val message: String?) : PaymentDataResult()
    object Canceled : PaymentDataResult()
    data class InternalError(val error: Throwable) : PaymentDataResult()
}
