/*
 * Turns one domain flight of an itinerary segment into the TicketSegmentFlightItem row of the
 * ticket details list. The invoke operator is the entry point. It maps both carriers, builds
 * departure and arrival blocks, picks a card position from the flight's place among its segment's
 * flights, converts technical stops, and adds an equipment badge and a flight-info flag. The
 * helper functions are public, but all of them are reached from invoke. The only state is the
 * injected build info, which is read just to decide whether flight info can be offered.
 */
package cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider

import cyvatix.context.flights.general.shared.engine.modelids.EquipmentType
import cyvatix.context.flights.ticket.feature.details.presentation.TicketViewMode
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketSegmentFlightItem
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Carrier
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment.SegmentStep.Flight
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TechnicalStop
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.FlightMeta
import cyvatix.flights.search.common.ui.getCarrierBadgeColorRes
import cyvatix.flights.search.common.ui.getCarrierBadgeTextRes
import cyvatix.shared.places.LocationIata
import com.ixdelia.utils.AppBuildInfo
import com.ixdelia.utils.BuildInfo
import java.time.format.DateTimeFormatter

class SegmentFlightItemProvider(
    val appBuildInfo: AppBuildInfo,
) {

    /**
     * flightIndex and flightsCount give the flight's place among the flights of its segment and
     * drive the card position. segmentIndex and flightIndex are also copied onto the item
     * unchanged.
     */
    operator fun invoke(
        viewMode: TicketViewMode,
        flight: Flight,
        segmentIndex: Int,
        flightIndex: Int,
        flightsCount: Int,
        isHighlightDeparture: Boolean,
        isHighlightArrival: Boolean,
    ): TicketSegmentFlightItem {
        // The marketing carrier may be absent, and then the item holds null. The operating carrier
        // is taken as non-null and always mapped.
        val marketingCarrier = flight.marketingCarrier.toMarketingCarrierViewState(flight)
        val operatingCarrier = flight.operatingCarrier.toOperatingCarrierViewState(flight)
        val departureSegment = TicketSegmentFlightItem.FlightSegment(
            date = flight.departureDateTime.toLocalDate().format(DateTimeFormatter.ISO_DATE),
            time = flight.departureDateTime.toLocalTime().format(DateTimeFormatter.ISO_TIME),
            city = flight.origin.city.name.default.orEmpty(),
            airport = flight.origin.name.default.orEmpty(),
            code = flight.origin.code,
            isHighlighted = isHighlightDeparture,
        )
        val arrivalSegment = TicketSegmentFlightItem.FlightSegment(
            date = flight.arrivalDateTime.toLocalDate().format(DateTimeFormatter.ISO_DATE),
            time = flight.arrivalDateTime.toLocalTime().format(DateTimeFormatter.ISO_TIME),
            city = flight.destination.city.name.default.orEmpty(),
            airport = flight.destination.name.default.orEmpty(),
            code = flight.destination.code,
            isHighlighted = isHighlightArrival,
        )
        // Both values must describe the same segment, otherwise the position can be wrong, for
        // example FOOTER never being reached.
        val position = getCardPositionType(
            flightIndex = flightIndex,
            flightsCount = flightsCount,
        )
        // Each stop keeps its city name and has its airport code wrapped as a LocationIata; an
        // empty list stays empty.
        val technicalStops = flight.technicalStops.map { technicalStop ->
            technicalStop.toOperatingCarrierViewState()
        }

        return TicketSegmentFlightItem(
            operatingCarrier = operatingCarrier,
            marketingCarrier = marketingCarrier,
            duration = flight.duration.toMinutes().toInt(),
            departure = departureSegment,
            arrival = arrivalSegment,
            cardPositionType = position,
            segmentIndex = segmentIndex,
            flightIndex = flightIndex,
            technicalStops = technicalStops,
            badge = createBadge(flight.equipment.type),
            isInfoAvailable = isFlightInfoAvailable(flight.number, flight.equipment.type).takeIf {
                // takeIf yields null outside PLAIN, and the elvis turns that into false, so
                // MINIMALIST never offers flight info whatever the flight is.
                viewMode == TicketViewMode.PLAIN
            } ?: false,
        )
    }

    /**
     * The meta takes its iata from flight.operatingCarrier, not from the receiver. As invoke calls
     * this on flight.operatingCarrier, the two are the same there.
     */
    fun Carrier.toOperatingCarrierViewState(flight: Flight): TicketSegmentFlightItem.Carrier {
        return TicketSegmentFlightItem.Carrier(
            iata = iata,
            name = name,
            color = color,
            flightMeta = FlightMeta(
                flight.number,
                flight.operatingCarrier.iata,
                flight.equipment.type,
            ),
        )
    }

    fun Carrier?.toMarketingCarrierViewState(flight: Flight): TicketSegmentFlightItem.Carrier? {
        // Being an extension on a nullable receiver lets invoke pass the optional marketing
        // carrier without a null check of its own.
        if (this == null) return null
        return TicketSegmentFlightItem.Carrier(
            iata = iata,
            name = name,
            color = color,
            flightMeta = FlightMeta(
                flight.number,
                iata,
                flight.equipment.type,
            ),
        )
    }

    fun TechnicalStop.toOperatingCarrierViewState(): TicketSegmentFlightItem.TechnicalStop {
        return TicketSegmentFlightItem.TechnicalStop(cityName, LocationIata(airportCode))
    }

    fun isFlightInfoAvailable(
        flightNumber: String,
        equipmentType: EquipmentType,
    ): Boolean {
        // Flight tracking needs a non-SDK build and a plane; buses and trains never qualify.
        val canUseFlightTracker = appBuildInfo.appType != BuildInfo.AppType.SDK && equipmentType == EquipmentType.PLANE
        // A blank number such as "  " also disables the info, even for a plane.
        return canUseFlightTracker && flightNumber.isNotBlank()
    }

    fun getCardPositionType(
        flightIndex: Int,
        flightsCount: Int,
    ): TicketSegmentFlightItem.CardPositionType {
        // SINGLE is checked first, so a lone flight at index 0 is not HEADER. With 3 flights,
        // indexes 0, 1 and 2 give HEADER, MIDDLE and FOOTER; with 2 flights, HEADER and FOOTER.
        return when {
            flightsCount == 1 -> TicketSegmentFlightItem.CardPositionType.SINGLE
            flightIndex == 0 -> TicketSegmentFlightItem.CardPositionType.HEADER
            flightIndex == flightsCount - 1 -> TicketSegmentFlightItem.CardPositionType.FOOTER
            else -> TicketSegmentFlightItem.CardPositionType.MIDDLE
        }
    }

    fun createBadge(equipmentType: EquipmentType): TicketSegmentFlightItem.VehicleBadge? {
        val colorRes = getCarrierBadgeColorRes(equipmentType)
        val textRes = getCarrierBadgeTextRes(equipmentType)
        // A badge needs both a color and a text resource. If either lookup returns null for the
        // equipment type, the item has no badge.
        return if (colorRes != null && textRes != null) {
            TicketSegmentFlightItem.VehicleBadge(
                colorRes = colorRes,
                textRes = textRes,
            )
        } else {
            null
        }
    }
}
