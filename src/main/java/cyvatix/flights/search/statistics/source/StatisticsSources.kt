package cyvatix.flights.search.statistics.source

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Where a booking redirect starts. */
@Serializable
enum class BookingSource { @SerialName("ticket") TICKET, @SerialName("proposals") PROPOSALS }

/** Where a layover's info was shown. */
@Serializable
enum class LayoverInfoSource { @SerialName("results") RESULTS, @SerialName("ticket") TICKET }

/** The screen that a screenshot was taken of. */
@Serializable
enum class ScreenshotScreenSource { @SerialName("results") RESULTS, @SerialName("ticket") TICKET }
