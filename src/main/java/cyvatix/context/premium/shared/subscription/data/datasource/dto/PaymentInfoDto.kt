/*
 * Serializable payment-info shape whose auto-renew and payment-method sections share one element
 * type.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent subtitle or payment_method keys decode to null, while auto_renew_info must be present.
 */
@Serializable
class PaymentInfoDto(
    val title: String,
    val subtitle: String? = null,
    @SerialName("auto_renew_info")
    val autoRenewInfo: PaymentInfoElementDto,
    @SerialName("payment_method")
    val paymentMethod: PaymentInfoElementDto? = null,
)
