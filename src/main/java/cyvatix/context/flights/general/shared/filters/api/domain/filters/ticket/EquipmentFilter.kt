/*
 * Scores a ticket by the share of its segments that contain at least one flight whose equipment
 * code is in this filter's set. Regular carries a display name that goes into its tag, while
 * Unknown holds codes with no name under a fixed tag. Both start AVAILABLE, and reset sets params
 * from the search V3 flag.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket

import cyvatix.context.flights.general.shared.engine.model.Flight
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.modelids.EquipmentCode
import cyvatix.library.filters.base.Filter.State
import cyvatix.library.filters.serialization.base.SerializableFilterWithoutParams

sealed class EquipmentFilter(
    val name: String?,
    val codes: Set<EquipmentCode>,
    private val isSearchV3Enabled: Boolean
) : SerializableFilterWithoutParams<Ticket>() {

    override fun reset() {
        // After reset, params is true only when search V3 is off.
        params = !isSearchV3Enabled
    }

    override var state: State = State.AVAILABLE

    class Regular(
        name: String,
        codes: Set<EquipmentCode>,
        isSearchV3Enabled: Boolean
    ) : EquipmentFilter(name = name, codes = codes, isSearchV3Enabled = isSearchV3Enabled) {

        /**
         * The tag embeds the name, so two Regular filters with the same name get the same tag.
         */
        override val tag: String = "VehicleModelFilter_$name"

        override fun match(item: Ticket): Double {
            var matchedSegmentsCount = 0

            item.segments.forEach { segment ->
                val match = segment.flights.any { flight -> vehicleModelMatch(flight) }

                if (match) {
                    matchedSegmentsCount++
                }
            }

            // Example: matches in 2 of 3 segments give 0.666…; a ticket with no segments gives 0.0
            // / 0, which is NaN.
            return matchedSegmentsCount.toDouble() / item.segments.size
        }

        fun vehicleModelMatch(flight: Flight): Boolean =
            codes.contains(flight.equipment.code)
    }

    class Unknown(
        codes: Set<EquipmentCode>,
        isSearchV3Enabled: Boolean
    ) : EquipmentFilter(name = null, codes = codes, isSearchV3Enabled = isSearchV3Enabled) {

        override val tag: String = "VehicleModelFilter_UNKNOWN"

        override fun match(item: Ticket): Double {
            var matchedSegmentsCount = 0

            item.segments.forEach { segment ->
                val match = segment.flights.any { flight -> vehicleModelsMatch(flight) }

                if (match) {
                    matchedSegmentsCount++
                }
            }

            return matchedSegmentsCount.toDouble() / item.segments.size
        }

        fun vehicleModelsMatch(flight: Flight): Boolean =
            codes.contains(flight.equipment.code)
    }

    companion object
}
