/*
 * Fills a ticket's card view: each bind builds a TicketPreview through the component and writes
 * the header, itinerary, informers and footnotes into the row's views. Itinerary rows come from
 * the V3 preview's segments when SearchABTestConfig.isV3Enabled, else from the component's old
 * segment mapper; both paths end in segmentRow, so they give the same SegmentViewState shape. One
 * instance serves every row of the results adapter and holds only the component and passengers, so
 * bind keeps no per-row state.
 */
package cyvatix.context.flights.results.feature.results.ui

import android.content.res.Resources
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import cheap.air.tickets.flights.R
import cyvatix.context.flights.general.shared.engine.model.Badge
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.starter.SearchABTestConfig
import cyvatix.context.flights.results.feature.results.di.ResultsComponent
import cyvatix.context.flights.results.shared.ticketpreview.model.SegmentViewState as OldSegmentViewState
import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketPreview
import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketSegment
import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketSubscriptionState
import cyvatix.context.flights.results.shared.ticketpreview.v3.mapper.footnotes.FootnotesViewState
import cyvatix.context.flights.results.shared.ticketpreview.v3.mapper.informers.InformersViewState
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.informers.InformersView
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.itinerary.ItineraryView
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.itinerary.ItineraryViewState
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.itinerary.segment.SegmentViewState
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.itinerary.segment.time.TimeViewState
import cyvatix.flights.search.shared.searchparams.Passengers
import cyvatix.library.android.resource.get
import java.time.format.DateTimeFormatter

/**
 * A ticket's card in the results: its preview (price, badge, informers, footnotes) and its
 * itinerary, from the V3 preview's segments or, without the V3 search, from the old card's rows.
 */
internal class TicketPreviewCard(private val component: ResultsComponent, private val passengers: Passengers) {

    fun bind(view: View, ticket: Ticket, subscription: TicketSubscriptionState, onClick: () -> Unit) {
        // isSelected is always false here and the proposal is the ticket's main one; the config
        // comes from the component.
        val preview = component.createTicketPreview(
            ticket, ticket.proposals.main, isSelected = false, passengers, subscription, component.ticketPreviewConfig,
        )
        val resources = view.resources
        // Header parts are joined with " · " and nulls are dropped. The price has grouping and no
        // decimals in the default locale: 12345.6 with USD gives "12,346 USD" in a US locale.
        // Server badges give their text, the advert badge a string, other client badges nothing.
        view.findViewById<TextView>(R.id.ticket_preview_header).text = listOfNotNull(
            "%,.0f %s".format(preview.price.value, preview.price.currency.code),
            ticket.mainOperatingCarrier.name.default,
            when (val badge = preview.badge) {
                is Badge.Server -> badge.text
                Badge.Client.Advert -> resources.getString(R.string.results_ticket_badge_advert)
                else -> null
            },
        ).joinToString(" · ")
        // The V3 flag is read on every bind, so both paths must yield the same row shape.
        view.findViewById<ItineraryView>(R.id.ticket_preview_itinerary).state = ItineraryViewState(
            if (SearchABTestConfig.isV3Enabled) preview.segments.map { segmentViewState(it, resources) } else oldSegmentViewStates(ticket, resources),
        )
        view.findViewById<InformersView>(R.id.ticket_preview_informers).apply {
            val informers = InformersViewState(preview.informers, component.informersDependencies)
            // With no informers the view is hidden and its previous state is left as it was; the
            // listener, set on each bind, opens the ticket on any informer tap.
            isVisible = informers != null
            if (informers != null) state = informers
            informerListener = { onClick() }
        }
        val footnotes = FootnotesViewState(preview.footnotes)
        view.findViewById<TextView>(R.id.ticket_preview_footnotes).apply {
            // Each footnote's text is resolved through resources, one per line; with none the view
            // is hidden.
            isVisible = footnotes.isNotEmpty()
            text = footnotes.joinToString("\n") { resources.get(it.text) }
        }
    }

    /**
     * Times are HH:mm, and the arrival is marked next-day when its local date is after the
     * departure's, as for 23:10 to 01:35. Transfers read as city and formatted duration, the city
     * empty when its name has no default; technical stops use their string.
     */
    private fun segmentViewState(segment: TicketSegment, resources: Resources) = segmentRow(
        departureTime = TimeViewState(segment.origin.dateTime.format(TIME)),
        arrivalTime = TimeViewState(
            segment.destination.dateTime.format(TIME),
            isNextDay = segment.destination.dateTime.toLocalDate() > segment.origin.dateTime.toLocalDate(),
        ),
        from = segment.origin.airportIata.code,
        to = segment.destination.airportIata.code,
        duration = component.shortDurationFormatter.format(segment.duration),
        stops = segment.layovers.map { layover ->
            when (layover) {
                is TicketSegment.Layover.Transfer -> "${layover.cityName.default.orEmpty()} ${component.shortDurationFormatter.format(layover.duration)}"
                is TicketSegment.Layover.TechnicalStop -> technicalStop(resources, layover.cityName.default.orEmpty())
            }
        },
    )

    /**
     * Each old row is cast to New, which throws ClassCastException for any other subclass; rows
     * from this path never mark a next-day arrival.
     */
    private fun oldSegmentViewStates(ticket: Ticket, resources: Resources) =
        component.segmentsViewStateMapper.map(ticket.segments, ticket.proposals.main.transferTerms).map { segment ->
            segment as OldSegmentViewState.New
            segmentRow(
                departureTime = TimeViewState(segment.departureTime),
                arrivalTime = TimeViewState(segment.arrivalTime),
                from = segment.origin.code,
                to = segment.destination.code,
                duration = segment.duration,
                stops = segment.transfers.map { transfer ->
                    when (transfer) {
                        is OldSegmentViewState.New.TransferViewState.Layover -> "${transfer.city} ${transfer.duration}"
                        is OldSegmentViewState.New.TransferViewState.TechnicalStop -> technicalStop(resources, transfer.city)
                    }
                },
            )
        }

    /** A segment's row: its times, its ends, then its duration and each layover or technical stop. */
    private fun segmentRow(departureTime: TimeViewState, arrivalTime: TimeViewState, from: String, to: String, duration: String, stops: List<String>) =
        SegmentViewState(departureTime, arrivalTime, route = "$from – $to", details = (listOf(duration) + stops).joinToString(" · "))

    /**
     * The city fills the technical stop string's placeholder.
     */
    private fun technicalStop(resources: Resources, city: String) = resources.getString(R.string.results_ticket_technical_stop, city)

    private companion object {
        // 24-hour hours and minutes, as in 07:05.
        val TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
    }
}
