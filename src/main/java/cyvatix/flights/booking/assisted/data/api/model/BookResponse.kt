/*
 * Decodes a booking reply made of a status tag plus nullable payloads for success, price change,
 * error and validation error. Each payload stays null unless its field is present in the JSON.
 */
package cyvatix.flights.booking.assisted.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class BookResponse(
    val status: BookStatusDto = BookStatusDto.UNKNOWN,
    val success: BookSuccessDto? = null,
    @SerialName("price_change") val priceChange: PriceChangeDto? = null,
    val error: ApiErrorDto? = null,
    @SerialName("validation_error") val validationError: ValidationErrorDto? = null,
) {
    @Serializable
    enum class BookStatusDto {
        @SerialName("success")
        SUCCESS,

        @SerialName("price_change")
        PRICE_CHANGE,

        @SerialName("validation_error")
        VALIDATION_ERROR,

        @SerialName("unavailable")
        UNAVAILABLE,

        @SerialName("error")
        ERROR,

        /**
         * Also the value used when the JSON has no status field.
         */
        @SerialName("unknown")
        UNKNOWN,
    }

    /**
     * id has no default, so a success object without it fails to decode.
     */
    @Serializable
    data class BookSuccessDto(
        val id: String,
        @SerialName("additional_features")
        val additionalFeatures: AdditionalFeaturesDto? = null,
    )
}
