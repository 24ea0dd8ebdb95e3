/*
 * Holds one assisted booking order read from JSON with kotlinx.serialization, pairing the init
 * result and booking status with optional booking, SSR, 3-D Secure, payment and return URL data.
 */
package cyvatix.flights.booking.assisted.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if "init_result" or "status" is missing, since only they lack defaults; the other
 * fields become null when absent.
 */
@Serializable
internal data class AssistedOrderDto(
    @SerialName("book_params") val bookParams: BookParamsDto? = null,
    @SerialName("booked_ssr") val bookedSsr: AddSsrParamsDto? = null,
    @SerialName("init_result") val initResult: InitResponse.InitSuccessDto,
    @SerialName("three_ds_info") val threeDsInfo: PayResponse.ThreeDsInfoDto? = null,
    @SerialName("pay_result") val payResult: PayResponse.PaySuccessDto? = null,
    val status: BookingStatusDto,
    @SerialName("return_url") val returnUrl: String? = null,
)
