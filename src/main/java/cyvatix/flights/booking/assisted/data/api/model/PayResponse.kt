/*
 * Models the JSON reply to a payment request as one status value plus nullable payload objects,
 * each tied to a particular outcome. Every payload defaults to null and status defaults to
 * UNKNOWN, so keys missing from the reply still decode. The nested types map the snake_case wire
 * names to Kotlin properties and constants.
 */
package cyvatix.flights.booking.assisted.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PayResponse(
    val status: PayStatusDto = PayStatusDto.UNKNOWN,
    @SerialName("three_ds_info") val threeDsInfo: ThreeDsInfoDto? = null,
    @SerialName("go_to_agent_site") val goToAgentSite: GoToAgentSiteDto? = null,
    @SerialName("price_change") val priceChange: PriceChangeDto? = null,
    @SerialName("payment_unknown") val paymentUnknown: PaymentUnknownDto? = null,
    @SerialName("add_ssr_error") val addSsrError: AddSsrResponse.AddSsrErrorDto? = null,
    @SerialName("validation_error") val validationError: ValidationErrorDto? = null,
    val success: PaySuccessDto? = null,
    val error: ApiErrorDto? = null,
) {

    /**
     * SerialName maps each wire string to a constant, so "3ds" decodes to THREE_DS even though it
     * is not a valid Kotlin identifier.
     */
    @Serializable
    enum class PayStatusDto {
        @SerialName("success")
        SUCCESS,

        @SerialName("3ds")
        THREE_DS,

        @SerialName("go_to_agent_site")
        GO_TO_AGENT_SITE,

        @SerialName("price_change")
        PRICE_CHANGE,

        @SerialName("payment_unknown")
        PAYMENT_UNKNOWN,

        @SerialName("payment_error")
        PAYMENT_ERROR,

        @SerialName("add_ssr_error")
        ADD_SSR_ERROR,

        @SerialName("validation_error")
        VALIDATION_ERROR,

        @SerialName("unavailable")
        UNAVAILABLE,

        @SerialName("error")
        ERROR,

        @SerialName("unknown")
        UNKNOWN
    }

    /**
     * acs_url has no default, so decoding fails if a 3DS object lacks it, while the method and
     * params may be omitted.
     */
    @Serializable
    data class ThreeDsInfoDto(
        @SerialName("acs_url") val acsUrl: String,
        @SerialName("acs_method") val acsMethod: RequestMethodDto? = null,
        @SerialName("acs_params") val acsParams: Map<String, String>? = null
    ) {
        /**
         * Also used by GoToAgentSiteDto.method, so both redirect payloads share the same GET and
         * POST values.
         */
        @Serializable
        enum class RequestMethodDto {
            @SerialName("GET")
            GET,

            @SerialName("POST")
            POST
        }
    }

    @Serializable
    data class PaySuccessDto(
        val id: String,
        @SerialName("booking_url") val bookingUrl: String? = null
    )

    /**
     * type falls back to UNKNOWN when the key is absent.
     */
    @Serializable
    data class GoToAgentSiteDto(
        val url: String,
        val method: ThreeDsInfoDto.RequestMethodDto? = null,
        val params: Map<String, String>? = null,
        val type: GoToAgentSiteTypeDto = GoToAgentSiteTypeDto.UNKNOWN
    )

    @Serializable
    enum class GoToAgentSiteTypeDto {
        @SerialName("antifraud")
        ANTIFRAUD,

        @SerialName("internal_error")
        INTERNAL_ERROR,

        @SerialName("unknown")
        UNKNOWN
    }

    /**
     * The wire key "id" is read as an Int into bookingId, unlike PaySuccessDto.id, which is a
     * String.
     */
    @Serializable
    data class PaymentUnknownDto(
        @SerialName("id") val bookingId: Int
    )
}
