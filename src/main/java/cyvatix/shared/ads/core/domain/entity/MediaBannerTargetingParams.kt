package cyvatix.shared.ads.core.domain.entity

import java.time.LocalDate

/**
 * The search that a media banner request is targeted at.
 */
data class MediaBannerTargetingParams(
    val origin: Place,
    val destination: Place,
    val departureDate: LocalDate,
    val returnDate: LocalDate?,
    val daysCount: Int?,
    val adults: Int,
    val children: Int,
    val infants: Int,
    val tripClass: String,
    val tripType: TripType,
    val host: String,
) {

    /** Codes of a search end; each is null when unknown. */
    data class Place(
        val airport: String?,
        val city: String?,
        val country: String?,
    )

    enum class TripType { ONE_WAY, ROUND_TRIP, MULTI_WAY }
}
