/*
 * Builds share links as query parameters on an app-scheme URI and caches them per ticket sign in
 * TicketSharingRepository. A cached link is returned without reading the rest of the params.
 */
package cyvatix.context.flights.ticket.feature.sharing.domain.usecase.url

import android.net.Uri
import com.ixdelia.utils.AppBuildInfo
import cyvatix.context.flights.ticket.feature.sharing.domain.model.TicketSharingUrl
import cyvatix.context.flights.ticket.feature.sharing.domain.model.TicketSharingUrlParams
import cyvatix.context.flights.ticket.feature.sharing.domain.repository.TicketSharingRepository
import java.time.format.DateTimeFormatter

/**
 * The ticket's link, made once per ticket and kept: the app's own search link (its scheme, host
 * "search") with the ticket, its ways (places, departure and arrival at UTC, minutes on the way),
 * carrier, price, passengers and the search's time.
 */
class GetTicketSharingUrlUseCase(
    private val ticketSharingRepository: TicketSharingRepository,
    private val buildInfo: AppBuildInfo,
) {

    suspend operator fun invoke(params: TicketSharingUrlParams): TicketSharingUrl {
        // The first link built for a ticket sign wins: a later call with another source, price or
        // search time still gets the stored link.
        ticketSharingRepository.getUrl(params.ticketSign)?.let { return it }
        // The three counts are written digit after digit, so 2 adults, 1 child and 0 infants give
        // "210".
        val passengers = params.searchParams.passengers
        // appendQueryParameter encodes each value. Segments are joined by ",", a segment's fields
        // by "_" and its places by "-", so a 150-minute way from A to B gives
        // "A-B_<departure>_<arrival>_150". The price is cut to a whole number, so 123.9 is written
        // as 123.
        val uri = Uri.Builder()
            .scheme(buildInfo.launchMainScheme)
            .authority("search")
            .appendQueryParameter("ticket", params.ticketSign.origin)
            .appendQueryParameter("segments", params.segments.joinToString(",") { segment ->
                listOf(
                    segment.locations.joinToString("-") { it.code },
                    segment.departureDateTime.format(TIME_FORMAT),
                    segment.arrivalDateTime.format(TIME_FORMAT),
                    segment.duration.toMinutes().toString(),
                ).joinToString("_")
            })
            .appendQueryParameter("carrier", params.marketingCarrier.iata)
            .appendQueryParameter("price", params.price.value.toLong().toString())
            .appendQueryParameter("currency", params.price.currency.code)
            .appendQueryParameter("passengers", "${passengers.adults}${passengers.children}${passengers.infants}")
            .appendQueryParameter("trip_class", params.searchParams.tripClass.name.lowercase())
            .appendQueryParameter("search_time", params.searchTimestamp.toString())
            .appendQueryParameter("source", params.source.origin)
            .build()
        // The link is saved before it is returned, so the next call for this ticket takes the
        // early return.
        return TicketSharingUrl(uri.toString()).also { ticketSharingRepository.saveUrl(params.ticketSign, it) }
    }

    private companion object {
        /**
         * Twelve digits with no separators, written in the zone that each ZonedDateTime carries.
         */
        val TIME_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMddHHmm")
    }
}
