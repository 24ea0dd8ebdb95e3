/*
 * Turns one ticket segment into the new-style segment view state. Endpoints and clock times come
 * from the segment's first and last flights, and the duration is formatted. Technical stops are
 * interleaved with layovers built by NewTransferViewStateMapper. The time formatter is created
 * once, at construction, and reused by every map call.
 */
package cyvatix.context.flights.results.shared.results.presentation.viewstate.mapper

import android.app.Application
import cyvatix.context.flights.general.shared.engine.model.Flight
import cyvatix.context.flights.general.shared.engine.model.TicketSegment
import cyvatix.context.flights.general.shared.engine.model.TransferTerm
import cyvatix.context.flights.results.shared.ticketpreview.model.SegmentViewState
import cyvatix.library.formatter.date.ShortDurationFormatter
import cyvatix.shared.formatter.date.DateTimeFormatterFactory
import cyvatix.shared.formatter.date.DateTimeToken
import cyvatix.shared.formatter.date.util.format
import java.time.ZonedDateTime

class NewSegmentViewStateMapper(
    val transferViewStateMapper: NewTransferViewStateMapper,
    val shortDurationFormatter: ShortDurationFormatter,
    dateTimeFormatterFactory: DateTimeFormatterFactory,
    application: Application
) {

    /**
     * Built once per mapper from the application context with the TIME token; formatTime only ever
     * passes it a LocalTime.
     */
    val timeFormatter = dateTimeFormatterFactory.getInstance(
        context = application,
        DateTimeToken.Timestamp.TIME
    )

    fun map(
        segment: TicketSegment,
        transferTerms: List<TransferTerm>
    ): SegmentViewState {
        // segment.flights must not be empty, because first() and last() throw on an empty list.
        // stopCount counts transfers only, so technical stops appear in the transfers list but not
        // in this count.
        return SegmentViewState.New(
            origin = segment.flights.first().origin.code,
            destination = segment.flights.last().destination.code,
            departureTime = segment.flights.first().departureDateTime.formatTime(),
            arrivalTime = segment.flights.last().arrivalDateTime.formatTime(),
            duration = shortDurationFormatter.format(segment.duration),
            stopCount = segment.transfers.size,
            transfers = buildList<SegmentViewState.New.TransferViewState> {
                // Each flight's technical stops come before the transfer that follows it;
                // the last flight has no following transfer.
                (segment.flights zip (segment.transfers zip transferTerms)).forEach { (flight, transfer) ->
                    addTechnicalStops(flight)
                    // zip stops at the shortest list, so any flight or transfer without a partner
                    // is left out of this loop. For example, 3 flights, 2 transfers and 2 terms
                    // give: stops of flight 1, layover 1, stops of flight 2, layover 2. The call
                    // after the loop then adds the stops of flight 3.
                    add(
                        transferViewStateMapper.map(
                            transfer = transfer.first,
                            transferTerm = transfer.second
                        )
                    )
                }
                // Covers the last flight, which the zip leaves out when there is one transfer
                // fewer than there are flights.
                addTechnicalStops(segment.flights.last())
            }
        )
    }

    /**
     * Declared as a list extension so it can be called on the buildList receiver inside map. A
     * stop whose city has no default name gets an empty city string.
     */
    fun MutableList<SegmentViewState.New.TransferViewState>.addTechnicalStops(flight: Flight) {
        flight.technicalStops.forEach { stop ->
            add(
                SegmentViewState.New.TransferViewState.TechnicalStop(
                    city = stop.airport.city.name.default.orEmpty()
                )
            )
        }
    }

    /**
     * Drops the zone and formats the wall-clock time in the zone the value already carries,
     * without converting to the device zone.
     */
    fun ZonedDateTime.formatTime(): String {
        return timeFormatter.format(toLocalTime())
    }
}
