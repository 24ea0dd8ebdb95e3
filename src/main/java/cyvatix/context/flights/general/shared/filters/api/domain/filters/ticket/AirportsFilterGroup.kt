/*
 * Groups airport filters for a ticket's segments into departure, arrival and transfer lists, and
 * passes a ticket only when every list that has an enabled filter also has a matching one. The
 * nested Creator builds a group in one of two ways: by recording segments and then calling create,
 * or directly from price boundaries, previously selected airports and an airport lookup. Selection
 * is saved and restored through nested snapshot maps keyed first by the group tag, then by list
 * key, then by each filter's tag. Only filters that are not enabled are written out.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket

import cyvatix.context.flights.general.shared.engine.model.TicketSegment
import cyvatix.context.flights.general.shared.engine.model.filters.boundaries.SegmentAirportFilterBoundaries
import cyvatix.context.flights.general.shared.engine.model.filters.state.SegmentsFilterState
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.FilterCreator
import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.serialization.base.SerializableFilter
import cyvatix.library.filters.serialization.base.SerializableFilterGroup
import cyvatix.shared.places.Airport
import cyvatix.shared.places.LocationIata
import cyvatix.shared.price.Price

class AirportsFilterGroup(
    val departures: List<AirportFilter>,
    val arrivals: List<AirportFilter>,
    val transfers: List<AirportFilter>,
    private val isSearchV3Enabled: Boolean,
) : SerializableFilterGroup<List<TicketSegment>, AirportFilter>() {

    init {
        // Order is departures, arrivals, then transfers.
        childFilters = departures + arrivals + transfers
    }

    override val tag: String = "AirportsFilterGroup"
    /**
     * Fixed at construction, so an empty group, such as one from createEmpty, stays NOT_AVAILABLE.
     */
    override val state: Filter.State =
        if (childFilters.isNotEmpty()) Filter.State.AVAILABLE else Filter.State.NOT_AVAILABLE

    override val isEnabled: Boolean get() {
        // Without search v3 the group is active only if some, but not all, elements are selected
        return if (isSearchV3Enabled) {
            enabledFilters().isNotEmpty()
        } else {
            // For example, with 3 airports all enabled, the group counts as inactive without
            // search v3 but active with it.
            enabledFilters().size != childFilters.size && enabledFilters().isNotEmpty()
        }
    }

    override fun takeSnapshot(): Map<String, Any> =
        mapOf(
            tag to mapOf(
                "AirportsFilterGroup_ARRIVALS" to snapshotFrom(arrivals),
                "AirportsFilterGroup_DEPARTURES" to snapshotFrom(departures),
                "AirportsFilterGroup_STOPOVERS" to snapshotFrom(transfers),
            )
        )

    override fun match(item: List<TicketSegment>): Double {
        // Departure, arrival and transfer groups are combined with AND, and enabled filters within
        // one group with OR. With none enabled, every item passes.
        val filters = childFilters.filter { it.isEnabled }

        if (filters.isEmpty()) {
            return 1.0
        }

        // For example, with departure A enabled, no arrivals enabled and transfers X and Y
        // enabled, the arrival list is dropped. The item then passes only if A matches exactly 1.0
        // and X or Y does too.
        val isMatch = listOf(departures, arrivals, transfers)
            .map { group -> group.filter { it.isEnabled } }
            .filter { it.isNotEmpty() }
            .all { group -> group.any { it.match(item) == 1.0 } }

        return if (isMatch) 1.0 else 0.0
    }

    override fun canBeRestoredFromSnapshot(snapshot: Map<String, Any>): Boolean {
        // A missing or non-map entry under the tag means there is nothing to restore.
        val subSnapshots = snapshot[tag] as? Map<*, *> ?: return false
        val filters = serializableFilters().associateBy { it.tag }

        // Each value is cast to a map without a check, and sub-maps with no entries are dropped.
        val validSnapshots = subSnapshots.filterValues { (it as Map<*, *>).isNotEmpty() }

        // True if any list's sub-map holds a tag that some child filter accepts with its saved
        // value.
        return validSnapshots.isNotEmpty() && validSnapshots.values.any {
            canBeRestoredFromSubSnapshot(filters, it as Map<String, Boolean>)
        }
    }

    fun canBeRestoredFromSubSnapshot(
        filtersByTag: Map<String, SerializableFilter<List<TicketSegment>, Any>>,
        subSnapshot: Map<String, Boolean>
    ): Boolean {
        // Entries whose tag matches no filter count as not restorable.
        return subSnapshot.isNotEmpty() && subSnapshot.any {
            filtersByTag[it.key]?.canBeRestoredFromSnapshot(it.value) == true
        }
    }

    override fun restoreStateFromSnapshot(snapshot: Map<String, Any>) {
        val group = snapshot[tag] as? Map<String, Any?> ?: return

        // Each list is restored from its own key, so a tag is looked up only among that list's
        // filters.
        restoreListFromSnapshot(group, "AirportsFilterGroup_ARRIVALS", arrivals)
        restoreListFromSnapshot(group, "AirportsFilterGroup_DEPARTURES", departures)
        restoreListFromSnapshot(group, "AirportsFilterGroup_STOPOVERS", transfers)
    }

    /**
     * Keys are filter tags and values are each filter's own Boolean snapshot.
     */
    fun snapshotFrom(filters: List<AirportFilter>): Map<String, Boolean> =
        filters.filterNot { it.isEnabled }
            .associate { it.tag to it.takeSnapshot() }

    fun restoreListFromSnapshot(
        snapshots: Map<String, Any?>,
        key: String,
        filters: List<AirportFilter>
    ) {
        val snapshot = snapshots[key] as? Map<*, *> ?: return
        val filtersByTag = filters.associateBy { it.tag }

        snapshot.forEach { (filterTag, filterSnapshot) ->
            val tagKey = filterTag as String
            // Each entry must hold a String tag and a Boolean value, since both casts are
            // unchecked.
            val value = filterSnapshot as Boolean
            val params = filtersByTag[tagKey]
            // Unknown tags and values the filter rejects are skipped, so that filter keeps its
            // current state.
            if (params?.canBeRestoredFromSnapshot(value) == true) {
                params.restoreStateFromSnapshot(value)
            }
        }
    }

    companion object

    class Creator(private val isSearchV3Enabled: Boolean) : FilterCreator<List<TicketSegment>> {
        /**
         * These sets drop duplicate filters across record calls and keep growing, because create
         * reads them without clearing.
         */
        private val departures = mutableSetOf<AirportFilter>()
        private val arrivals = mutableSetOf<AirportFilter>()
        private val stopovers = mutableSetOf<AirportFilter>()

        /**
         * Must run before create(presets); each segment needs at least one flight, since first()
         * and last() are called.
         */
        override fun record(data: List<TicketSegment>) {
            data.forEach {
                arrivals += AirportFilter(
                    airport = it.flights.last().destination,
                    type = AirportFilter.Type.ARRIVAL,
                    isSearchV3Enabled = isSearchV3Enabled
                )
                departures += AirportFilter(
                    airport = it.flights.first().origin,
                    type = AirportFilter.Type.DEPARTURE,
                    isSearchV3Enabled = isSearchV3Enabled
                )
                // Transfers are all flight origins except the airports recorded so far as
                // departures or arrivals (compared by airport, since a filter's equality includes
                // its type). An airport that becomes a departure or arrival only in a later
                // segment stays in stopovers.
                stopovers += it.flights.map { flight ->
                    AirportFilter(
                        airport = flight.origin,
                        type = AirportFilter.Type.TRANSFER,
                        isSearchV3Enabled = isSearchV3Enabled
                    )
                }
                    .filterNot { stopover -> (departures + arrivals).any { it.airport == stopover.airport } }
            }
        }

        /**
         * presets are not read, and each list is sorted by the airport's city code.
         */
        override fun create(presets: Map<String, String>): AirportsFilterGroup =
            AirportsFilterGroup(
                departures = departures.asSequence().sortedBy { it.airport.city.code }.toList(),
                arrivals = arrivals.asSequence().sortedBy { it.airport.city.code }.toList(),
                transfers = stopovers.asSequence().sortedBy { it.airport.city.code }.toList(),
                isSearchV3Enabled = isSearchV3Enabled,
            )

        fun createFilters(
            boundaries: Map<LocationIata, Price>,
            state: Set<LocationIata>?,
            airports: Map<LocationIata, Airport>,
            type: AirportFilter.Type
        ): List<AirportFilter> =
            boundaries.mapNotNull { airports[it.key] }
                .map { airport ->
                    AirportFilter(
                        airport = airport,
                        type = type,
                        isSearchV3Enabled = isSearchV3Enabled
                    ).apply {
                        // A null state enables no filter.
                        isEnabled = state.orEmpty().contains(airport.code)
                    }
                }

        fun create(
            airportsFilterBoundaries: SegmentAirportFilterBoundaries<Price>,
            transferBoundaries: Map<LocationIata, Price>,
            segmentsFilterState: SegmentsFilterState?,
            transferAirportsFilterState: Set<LocationIata>?,
            airports: Map<LocationIata, Airport>
        ): AirportsFilterGroup {

            // Departures and arrivals take segment boundaries and segment state, while transfers
            // take their own boundaries and their own selected set.
            return AirportsFilterGroup(
                departures = createFilters(
                    airportsFilterBoundaries.departure,
                    segmentsFilterState?.airportsDeparture, airports, AirportFilter.Type.DEPARTURE
                ),
                arrivals = createFilters(
                    airportsFilterBoundaries.arrival,
                    segmentsFilterState?.airportsArrival,
                    airports,
                    AirportFilter.Type.ARRIVAL
                ),
                transfers = createFilters(
                    transferBoundaries,
                    transferAirportsFilterState, airports, AirportFilter.Type.TRANSFER
                ),
                isSearchV3Enabled = isSearchV3Enabled,
            )
        }

        /**
         * With no children, match always returns 1.0, and search v3 is off regardless of the
         * Creator's setting.
         */
        fun createEmpty(): AirportsFilterGroup = AirportsFilterGroup(
            departures = emptyList(),
            arrivals = emptyList(),
            transfers = emptyList(),
            isSearchV3Enabled = false,
        )
    }
}
