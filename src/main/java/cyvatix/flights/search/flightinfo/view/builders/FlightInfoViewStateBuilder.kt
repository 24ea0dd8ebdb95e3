/*
 * Builds the ordered list of view items for the flight info screen in two phases:
 * buildLoadingState uses only the initial params, and build also uses a loaded FlightInfoModel.
 * Each section comes from its own mapper. Optional sections go through addNotNull, so a null
 * mapper result adds no item. The aircraft details header is always first. The closing item is
 * chosen from how many items ended up in the list before it.
 */
package cyvatix.flights.search.flightinfo.view.builders

import cyvatix.context.flights.general.shared.engine.modelids.FlightNumber
import cyvatix.flights.search.flightinfo.domain.FlightInfoInitialParams
import cyvatix.flights.search.flightinfo.domain.FlightInfoModel
import cyvatix.flights.search.flightinfo.view.FlightInfoViewItem
import cyvatix.flights.search.flightinfo.view.mapper.FlightAircraftDetailsMapper
import cyvatix.flights.search.flightinfo.view.mapper.FlightAircraftHistoryStatsMapper
import cyvatix.flights.search.flightinfo.view.mapper.FlightAmenitiesDetailsMapper
import cyvatix.flights.search.flightinfo.view.mapper.FlightBaggageDetailsMapper
import cyvatix.flights.search.flightinfo.view.mapper.FlightPunctualityDetailsMapper
import cyvatix.flights.search.flightinfo.view.mapper.FlightSeatsDetailsMapper
import cyvatix.flights.search.flightinfo.view.mapper.FlightWarningOperatingCarrierMapper
import cyvatix.library.util.addNotNull
import ru.cyvatix.abtests.AbTestRepository

internal class FlightInfoViewStateBuilder(
    private val flightAircraftDetailsMapper: FlightAircraftDetailsMapper,
    private val flightBaggageDetailsMapper: FlightBaggageDetailsMapper,
    private val flightSeatsDetailsMapper: FlightSeatsDetailsMapper,
    private val flightAmenitiesDetailsMapper: FlightAmenitiesDetailsMapper,
    private val flightAircraftHistoryStatsMapper: FlightAircraftHistoryStatsMapper,
    private val flightPunctualityDetailsMapper: FlightPunctualityDetailsMapper,
    private val flightWarningOperatingCarrierMapper: FlightWarningOperatingCarrierMapper,
    private val abTestRepository: AbTestRepository,
) {

    fun buildLoadingState(initialParams: FlightInfoInitialParams): List<FlightInfoViewItem> = buildList {
        // The model is not loaded yet, so no aircraft width type is known and null is passed in
        // its place.
        add(flightAircraftDetailsMapper.map(initialParams, null))
        addNotNull(flightBaggageDetailsMapper.map(initialParams.baggage, initialParams.handbags))
        // The loading placeholder goes last, under whatever header and baggage rows could be built
        // from the initial params alone.
        add(FlightInfoViewItem.FlightInfoLoading)
    }

    /**
     * The sections appear in a fixed order: header, operating-carrier warning, baggage, seats,
     * amenities, aircraft history and punctuality. The mappers are called in that order.
     */
    fun build(initialParams: FlightInfoInitialParams, flightInfoModel: FlightInfoModel): List<FlightInfoViewItem> = buildList {
        add(flightAircraftDetailsMapper.map(initialParams, flightInfoModel.aircraftWidthType))
        addNotNull(
            flightWarningOperatingCarrierMapper.map(
                operatingCarrier = flightInfoModel.operatingCarrier,
                marketingCarrier = flightInfoModel.marketingCarrier,
                flightNumber = FlightNumber(flightInfoModel.flightNumber),
                planeType = flightInfoModel.equipment.type,
            )
        )
        addNotNull(flightBaggageDetailsMapper.map(initialParams.baggage, initialParams.handbags))
        addNotNull(flightSeatsDetailsMapper.map(flightInfoModel.flightInfo))
        addNotNull(flightAmenitiesDetailsMapper.map(flightInfoModel.flightInfo))
        addNotNull(flightAircraftHistoryStatsMapper.map(flightInfoModel.aircraftsInfo))
        addNotNull(flightPunctualityDetailsMapper.map(flightInfoModel.flightRating))
        // The argument is the list being built, so the choice sees every section added above.
        // Example: if all six optional mappers return null, only the header is present, the size
        // is 1, and FlightInfoEmpty is appended.
        add(addLastFlightInfoViewItem(this))
    }

    /**
     * A size above one means at least one section besides the always-present header was added, and
     * then the disclaimer closes the list.
     */
    private fun addLastFlightInfoViewItem(items: List<FlightInfoViewItem>): FlightInfoViewItem {
        return if (items.size > 1) {
            FlightInfoViewItem.FlightInfoDisclaimer
        } else {
            FlightInfoViewItem.FlightInfoEmpty
        }
    }
}
