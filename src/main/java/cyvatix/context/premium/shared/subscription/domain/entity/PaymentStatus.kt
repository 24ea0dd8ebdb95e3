/*
 * Models a payment's outcome as a closed, serializable set of five states, so an exhaustive when
 * must cover all five.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
sealed interface PaymentStatus {

    @Serializable
    object Processing : PaymentStatus

    @Serializable
    object ThreeDs : PaymentStatus

    @Serializable
    data class Success(
        val paySuccess: PaySuccess
    ) : PaymentStatus

    @Serializable
    object Error : PaymentStatus

    @Serializable
    object Unknown : PaymentStatus
}
