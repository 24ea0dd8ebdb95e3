/*
 * Launches booking for a chosen offer as a cold Completable that does nothing until subscribed. On
 * an io thread it generates a device click id and sends two analytics events. It then composes buy
 * info and, on the main thread, routes either to the assisted booking screen or to the purchase
 * browser, depending on the gate's isAssisted flag. A failure in any step ends the Completable
 * with an error.
 */
package cyvatix.context.flights.ticket.feature.details.features.purchase

import cyvatix.context.flights.ticket.feature.details.domain.statistics.TrackBookingRedirectStartedEventUseCase
import cyvatix.context.flights.ticket.feature.details.router.TicketRouter
import cyvatix.context.flights.ticket.shared.details.model.domain.GetSearchInfoUseCase
import cyvatix.context.flights.ticket.shared.details.model.domain.TicketBuyParamsComposer
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOffer
import cyvatix.context.flights.ticket.shared.details.model.params.TicketInitialParams
import cyvatix.context.flights.ticket.shared.details.model.params.TicketOpenSource
import cyvatix.flights.booking.assisted.domain.model.AssistedBookingInitParams
import cyvatix.flights.booking.model.DeviceClickId
import cyvatix.flights.search.statistics.clickid.GenerateDeviceClickIdUseCase
import cyvatix.flights.search.statistics.source.BookingSource
import cyvatix.shared.identification.data.repository.UserIdentificationPrefs
import cyvatix.shared.places.Airport
import cyvatix.shared.ixrenia.events.domain.TrackOpenTicketBookingIxreNiaEventUseCase
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class TicketBookingLauncher(
    private val initialParams: TicketInitialParams,
    private val router: TicketRouter,
    private val ticketBuyParamsComposer: TicketBuyParamsComposer,
    private val userIdentificationPrefs: UserIdentificationPrefs,
    private val getSearchInfo: GetSearchInfoUseCase,
    private val generateDeviceClickId: GenerateDeviceClickIdUseCase,
    private val trackBookingRedirectStartedEvent: TrackBookingRedirectStartedEventUseCase,
    private val trackOpenTicketBookingIxreNiaEvent: TrackOpenTicketBookingIxreNiaEventUseCase
) {

    fun startBooking(
        ticket: Ticket,
        offer: TicketOffer,
        source: BookingSource
    ): Completable {
        // Statistics are sent inside the callable, so they run on the io scheduler before any
        // routing. Both branches then share the same click id.
        return Single.fromCallable {
            val deviceClickId = generateDeviceClickId()
            sendStatistics(
                ticket = ticket,
                offer = offer,
                deviceClickId = deviceClickId,
                bookingSource = source
            )
            // The pair carries the click id downstream, so the buy info and the tracked event use
            // the same value.
            offer to deviceClickId
        }.subscribeOn(Schedulers.io())
            .flatMapCompletable { (offer, deviceClickId) ->
                if (offer.gateInfo.isAssisted) {
                    openAssistedScreen(ticket, offer, deviceClickId)
                } else {
                    openPurchaseBrowser(ticket, offer, deviceClickId)
                }
            }
    }

    private fun sendStatistics(
        ticket: Ticket,
        offer: TicketOffer,
        deviceClickId: DeviceClickId,
        bookingSource: BookingSource
    ) {
        // The list position is passed only when the ticket was opened from a list. Any other
        // source gives null. The last argument is always 0.
        trackBookingRedirectStartedEvent(
            getSearchInfo(),
            ticket,
            offer,
            deviceClickId,
            bookingSource,
            (initialParams.source as? TicketOpenSource.ListSource)?.position,
            0
        )
        trackOpenTicketBookingIxreNiaEvent()
    }

    /**
     * Inside doOnSuccess, requireNotNull throws IllegalArgumentException when the search id or an
     * airport name is missing. RxJava turns that into an error of the returned Completable, and
     * the screen is not opened.
     */
    private fun openAssistedScreen(
        ticket: Ticket,
        offer: TicketOffer,
        deviceClickId: DeviceClickId
    ): Completable = ticketBuyParamsComposer
        .createBuyInfo(
            ticket = ticket,
            offer = offer,
            deviceClickId = deviceClickId,
            subscriptionId = initialParams.subscriptionId
        )
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSuccess { buyInfo ->
            router.openAssisted(
                AssistedBookingInitParams(
                    searchId = requireNotNull(getSearchInfo().id),
                    orderId = offer.orderId,
                    marker = userIdentificationPrefs.getMarker(),
                    buyInfo = buyInfo,
                    ticket = AssistedTicketMapper.AssistedTicket(ticket, buyInfo, getSearchInfo().params),
                    airports = ticket.airports.toAssisted(),
                )
            )
        }.ignoreElement()

    /**
     * Only the gate label from the browser buy info is passed to the router. The Completable
     * completes once navigation has been requested.
     */
    private fun openPurchaseBrowser(
        ticket: Ticket,
        offer: TicketOffer,
        deviceClickId: DeviceClickId
    ): Completable = ticketBuyParamsComposer
        .createBrowserBuyInfo(
            ticket = ticket,
            offer = offer,
            deviceClickId = deviceClickId,
            subscriptionId = initialParams.subscriptionId
        )
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSuccess { browserBuyInfo ->
            router.openPurchaseBrowser(
                gateName = browserBuyInfo.gateLabel
            )
        }.ignoreElement()

    /**
     * Keys the map by airport code. If two airports share a code, the later one wins.
     */
    private fun List<Airport>.toAssisted() = associate { airport ->
        airport.code.code to airport.toAssistedBookingAirport()
    }

    /**
     * The default airport and city names are required. The city "where" form is passed as-is.
     */
    private fun Airport.toAssistedBookingAirport() = AssistedBookingInitParams.Airport(
        name = requireNotNull(name.default),
        cityName = requireNotNull(city.name.default),
        cityNameWhereForm = city.name.where,
    )
}
