package cyvatix.context.premium.feature.cashback.data

import cyvatix.context.premium.shared.subscription.data.datasource.dto.CashbackOfferDetailsDto
import cyvatix.context.premium.shared.subscription.data.datasource.dto.PriceDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A cashback offer in full; exactly one of its details' kinds is sent. */
@Serializable
internal class CashbackOfferResponseDto(
    val id: Int,
    val name: String,
    @SerialName("logo_url") val logoUrl: String,
    val title: String,
    val description: String? = null,
    val category: String? = null,
    val state: String? = null,
    val deeplink: DeeplinkDto,
    val general: CashbackOfferDetailsDto.GeneralDetailsInfoDto? = null,
    @SerialName("booking_rocketmiles") val bookingRocketmiles: CashbackOfferDetailsDto.BookingRocketmilesDetailsInfoDto? = null,
    val pcr: CashbackOfferDetailsDto.PcrDetailsInfoDto? = null,
) {
    @Serializable
    class DeeplinkDto(val url: String, val method: String = "get")
}

/** What may be paid out now, within which bounds, how, and the CO2 offset that is offered. */
@Serializable
internal class PayoutInfoDto(
    val balance: PriceDto,
    @SerialName("min_amount") val minAmount: PriceDto,
    @SerialName("max_amount") val maxAmount: PriceDto,
    val methods: List<PayoutMethodDto> = emptyList(),
    @SerialName("carbon_offset") val carbonOffset: CarbonOffsetDto? = null,
) {
    /** A payout method; its commission's amounts are in the balance's currency. */
    @Serializable
    class PayoutMethodDto(val type: String, val commission: CommissionDto = CommissionDto())

    @Serializable
    class CommissionDto(val fixed: Double? = null, val percent: Double? = null, @SerialName("min_fixed") val minFixed: Double? = null)

    @Serializable
    class CarbonOffsetDto(val amount: PriceDto, val tonnes: Double, val doubled: Boolean = false)
}

@Serializable
internal class PayoutRequestDto(
    val cashback: PriceDto? = null,
    @SerialName("carbon_offset") val carbonOffset: PriceDto? = null,
    val payment: PaymentDto? = null,
) {
    /** type "bank_card" or "tinkoff"; number is the card's or the agreement's. */
    @Serializable
    class PaymentDto(val type: String, val number: String)
}

@Serializable
internal class PayoutResponseDto(
    @SerialName("estimation_date") val estimationDate: String,
    @SerialName("estimation_days") val estimationDays: Int,
    @SerialName("co2_tonnes") val co2Tonnes: Double? = null,
    @SerialName("co2_doubled") val co2Doubled: Boolean = false,
)
