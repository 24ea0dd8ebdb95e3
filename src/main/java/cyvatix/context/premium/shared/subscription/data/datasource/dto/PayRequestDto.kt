/*
 * Request body for a payment: the offer id, the card fields and the email are all required, while
 * the promo code, affiliate marker, country code and zip code are optional.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PayRequestDto(
    @SerialName("offer_id") val offerId: String,
    @SerialName("card_number") val cardNumber: String,
    @SerialName("card_holder") val cardHolder: String,
    @SerialName("card_expiration") val cardExpiration: String,
    @SerialName("card_security_code") val cardSecurityCode: String,
    val email: String,
    @SerialName("promo_code") val promoCode: String? = null,
    @SerialName("affiliate_marker") val affiliateMarker: String? = null,
    @SerialName("country_code") val countryCode: String? = null,
    @SerialName("zip_code") val zipCode: String? = null,
)
