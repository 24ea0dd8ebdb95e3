/*
 * Lists the reasons an SSR add can fail; kotlinx.serialization encodes each by its lowercase wire
 * name, such as ssr_price_changed.
 */
package cyvatix.flights.booking.assisted.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This serial name places the enum under AddSsrResult, so it differs from the class's own package
 * path.
 */
@Serializable
@SerialName("cyvatix.flights.booking.assisted.domain.model.AddSsrResult.AddSsrErrorCode")
enum class AddSsrErrorCode {
    @SerialName("ssr_unavailable")
    UNAVAILABLE,

    @SerialName("ssr_not_match")
    NOT_MATCH,

    @SerialName("ssr_already_added")
    ALREADY_ADDED,

    @SerialName("ssr_invalid_value")
    INVALID_VALUE,

    @SerialName("ssr_price_changed")
    PRICE_CHANGED,

    @SerialName("ssr_request_error")
    REQUEST_ERROR,

    /**
     * Unlike the other entries, this wire name has no ssr_ prefix.
     */
    @SerialName("unknown")
    UNKNOWN
}
