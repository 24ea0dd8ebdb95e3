/*
 * The JSON shape of the subscription profile. The title, subscriber, cashback and static info are
 * required, and the expired-subscription, payment, trap, guides, CO2 and referral sections may be
 * absent. SubscriptionProfileMapper turns it into a SubscriptionProfile.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The subscription profile as the server sends it. */
@Serializable
class SubscriptionProfileDto(
    @SerialName("screen_title") val screenTitle: String,
    val subscriber: SubscriberDto,
    @SerialName("expired_subscription_info") val expiredSubscriptionInfo: ExpiredSubscriptionInfoDto? = null,
    @SerialName("payment_info") val paymentInfo: PaymentInfoDto? = null,
    val cashback: CashbackDto,
    val trap: TrapDto? = null,
    val guides: GuidesDto? = null,
    @SerialName("co2_info") val co2Info: Co2InfoDto? = null,
    @SerialName("static_info") val staticInfo: StaticInfoDto,
    val referral: ReferralDto? = null,
) {
    @Serializable
    class ExpiredSubscriptionInfoDto(val title: String, val description: String, @SerialName("button_text") val buttonText: String)

    /**
     * The cashback balance is split into done and pending amounts, and the offers default to empty
     * when missing.
     */
    @Serializable
    class CashbackDto(val done: PriceDto, val pending: PriceDto, val offers: List<CashbackOfferDto> = emptyList())

    /**
     * If the server omits cities, they become an empty list.
     */
    @Serializable
    class TrapDto(val title: String, val description: String, val cities: List<TrapCityDto> = emptyList())

    /**
     * The amount is a bare Double with no unit attached.
     */
    @Serializable
    class Co2InfoDto(val title: String, val description: String, val amount: Double)
}
