/*
 * Payment method kinds, read from and written as the strings card and google_pay through their
 * SerialName values.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PaymentMethodDto {
    @SerialName("card")
    CARD,

    @SerialName("google_pay")
    GOOGLE_PAY
}
