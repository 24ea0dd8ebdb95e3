/*
 * The texts of a call to buy: button_text is required and offer_text may be absent.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CtaOfferTextsDto(
    @SerialName("button_text") val buttonText: String,
    @SerialName("offer_text") val offerText: String? = null,
)
