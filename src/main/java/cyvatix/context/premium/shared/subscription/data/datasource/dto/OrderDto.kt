package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The answer to a payment or renewal: its status and what that status carries. */
@Serializable
class OrderDto(
    val status: OrderStatusDto,
    val message: String? = null,
    @SerialName("trial_days") val trialDays: Int? = null,
    @SerialName("three_ds") val threeDs: ThreeDsDto? = null,
) {
    @Serializable
    class ThreeDsDto(
        val url: String,
        @SerialName("pa_req") val paReq: String? = null,
        val md: String? = null,
        @SerialName("term_url") val termUrl: String? = null,
        val creq: String? = null,
    )
}
