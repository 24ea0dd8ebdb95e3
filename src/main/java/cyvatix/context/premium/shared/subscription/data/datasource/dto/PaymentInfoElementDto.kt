/*
 * One titled section of payment info; a missing buttons key decodes as an empty list.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
class PaymentInfoElementDto(
    val title: String,
    val subtitle: String,
    val buttons: List<PaymentInfoButtonDto> = emptyList(),
)
