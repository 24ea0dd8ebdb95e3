/*
 * Holds an old-card segment row as ready strings plus its ends; New is its only case here, and the
 * results card's old path reads its ends, times, duration and transfers.
 */
package cyvatix.context.flights.results.shared.ticketpreview.model

import cyvatix.shared.places.LocationIata

/** A segment's row on the old ticket card. */
sealed class SegmentViewState {

    data class New(
        val origin: LocationIata,
        val destination: LocationIata,
        val departureTime: String,
        val arrivalTime: String,
        val duration: String,
        val stopCount: Int,
        val transfers: List<TransferViewState>,
    ) : SegmentViewState() {

        sealed class TransferViewState {
            /**
             * A technical stop carries only its city.
             */
            data class TechnicalStop(val city: String) : TransferViewState()

            /**
             * duration is already formatted; isShortLayover and dangerTags flag the layover.
             */
            data class Layover(
                val duration: String,
                val city: String,
                val isShortLayover: Boolean,
                val dangerTags: List<Danger>,
            ) : TransferViewState() {
                enum class Danger { VISA_REQUIRED, SIGHTSEEING, CHANGE_AIRPORT, NIGHT }
            }
        }
    }
}
