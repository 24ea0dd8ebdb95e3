/*
 * Maps the wire strings "available", "paywalled" and "unknown" to availability states, so Kotlin
 * constant names can change without altering the serialized form.
 */
package cyvatix.context.trap.shared.premium.model.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TabAvailabilityTypeDto {
    @SerialName("available")
    AVAILABLE,

    @SerialName("paywalled")
    PAYWALLED,

    /**
     * Unknown premium status.
     */
    @SerialName("unknown")
    UNKNOWN,
}
