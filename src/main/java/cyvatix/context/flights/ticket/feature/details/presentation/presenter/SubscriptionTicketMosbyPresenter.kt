/*
 * Drives the screen of a ticket opened from a price subscription. attachView starts loading and
 * collects the current ticket, rendering each success and moving the update stream onto that
 * ticket. Coroutine work lives in a scope that is made anew on each attach and cancelled on
 * detach. Rx work sits in two composites, one for bookings and one for the update stream, both
 * cleared on detach. Actions read the current ticket at tap time and delegate to the launchers,
 * the router, the statistics and the restriction delegate.
 */
package cyvatix.context.flights.ticket.feature.details.presentation.presenter

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.feature.details.domain.SubscriptionTicketInteractor
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.GetCurrentTicketUseCaseImpl
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.ObserveCurrentTicketUseCase
import cyvatix.context.flights.ticket.feature.details.features.baggage.domain.ToggleBaggageUpsellStateUseCase
import cyvatix.context.flights.ticket.feature.details.features.flightinfo.FlightInfoLauncher
import cyvatix.context.flights.ticket.feature.details.features.purchase.TicketBookingLauncher
import cyvatix.context.flights.ticket.feature.details.features.restrictions.presentation.delegate.RestrictionClickDelegate
import cyvatix.context.flights.ticket.feature.details.features.subscribe.SubscriptionTicketUpdateInteractor
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketSegmentLayoverItem.HintViewItem.ClickAction
import cyvatix.context.flights.ticket.feature.details.presentation.state.subscription.SubscriptionTicketContentStateBuilder
import cyvatix.context.flights.ticket.feature.details.router.TicketRouter
import cyvatix.context.flights.ticket.feature.details.statistics.TicketStatisticsInteractor
import cyvatix.context.flights.ticket.feature.details.statistics.TrackTicketInfoShowedEventIfNeedUseCase
import cyvatix.context.flights.ticket.feature.details.statistics.TrackTicketSharingClickedUseCase
import cyvatix.context.flights.ticket.feature.sharing.TicketSharingLauncher
import cyvatix.context.flights.ticket.feature.sharing.domain.model.TicketSharingSource
import cyvatix.context.flights.ticket.feature.sharing.domain.usecase.IsTicketSharingEnabledUseCase
import cyvatix.context.flights.ticket.feature.details.domain.usecase.IsShowScreenshotTooltipUseCase
import cyvatix.context.flights.ticket.shared.details.model.domain.GetSearchInfoUseCase
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOffer
import cyvatix.context.flights.ticket.shared.details.model.params.TicketInitialParams
import cyvatix.flights.search.statistics.source.BookingSource
import cyvatix.flights.search.statistics.source.ScreenshotScreenSource
import cyvatix.flights.search.statistics.usecase.track.common.TrackScreenshotStartedEventUseCase
import cyvatix.shared.asyncresult.Fail
import cyvatix.shared.asyncresult.Success
import cyvatix.shared.device.DeviceDataProvider
import cyvatix.shared.travelrestrictions.informerview.RestrictionViewState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The presenter of a price subscription's ticket: it shows the subscription's ticket as the last
 * update left it, reads it again after each update, and runs buy (once no update runs), stop
 * following, share, flight info, restrictions and baggage.
 */
internal class SubscriptionTicketMosbyPresenter(
    private val initialParams: TicketInitialParams,
    @Suppress("unused") private val deviceDataProvider: DeviceDataProvider,
    private val flightInfoLauncher: FlightInfoLauncher,
    private val getCurrentTicket: GetCurrentTicketUseCaseImpl,
    private val observeCurrentTicket: ObserveCurrentTicketUseCase,
    private val getSearchInfo: GetSearchInfoUseCase,
    private val subscriptionTicketInteractor: SubscriptionTicketInteractor,
    private val ticketBookingLauncher: TicketBookingLauncher,
    private val restrictionClickDelegate: RestrictionClickDelegate,
    private val router: TicketRouter,
    private val ticketStatisticsInteractor: TicketStatisticsInteractor,
    private val subscriptionTicketUpdateInteractor: SubscriptionTicketUpdateInteractor,
    private val contentStateBuilder: SubscriptionTicketContentStateBuilder,
    private val isTicketSharingEnabled: IsTicketSharingEnabledUseCase,
    private val isShowScreenshotTooltip: IsShowScreenshotTooltipUseCase,
    private val trackScreenshotStartedEvent: TrackScreenshotStartedEventUseCase,
    private val trackTicketSharingClicked: TrackTicketSharingClickedUseCase,
    private val trackTicketInfoShowedEventIfNeed: TrackTicketInfoShowedEventIfNeedUseCase,
    private val ticketSharingLauncher: TicketSharingLauncher,
    private val toggleBaggageUpsellState: ToggleBaggageUpsellStateUseCase,
) : MvpBasePresenter<TicketView>(), TicketScreenPresenter {

    /**
     * Replaced on every attach, because a cancelled scope cannot launch new coroutines.
     */
    private var scope = newScope()
    /**
     * Holds the booking calls; clearing it on detach disposes them.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds at most one stream: the updates for the latest ticket.
     */
    private val updateDisposables = CompositeDisposable()

    /**
     * SupervisorJob keeps one failing child from cancelling the others. Main.immediate runs on the
     * main thread without re-dispatching when the caller is already there.
     */
    private fun newScope() = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun attachView(view: TicketView) {
        super.attachView(view)
        // Needed because detachView cancelled the previous scope.
        scope = newScope()
        // Loading is started before the current ticket is collected.
        subscriptionTicketInteractor.loadTicket()
        // Results other than Success and Fail are ignored.
        observeCurrentTicket().onEach { result ->
            when (result) {
                is Success -> {
                    // The info-shown tracking gets the search sign, the ticket and the source on
                    // every success.
                    trackTicketInfoShowedEventIfNeed(initialParams.searchSign, result(), initialParams.source)
                    render(result())
                    // Each new ticket replaces the update stream, so updates are always read for
                    // the latest ticket's sign.
                    observeUpdates(result())
                }
                is Fail -> this.view?.showError(result.error)
                else -> Unit
            }
        }.launchIn(scope)
    }

    private fun observeUpdates(ticket: Ticket) {
        // Clearing first drops the stream for any earlier ticket.
        updateDisposables.clear()
        updateDisposables.add(
            subscriptionTicketUpdateInteractor.observeUpdatedTicket(ticket)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::render) { view?.showError(it) },
        )
    }

    /**
     * Cancels the scope and clears both composites before the base class detaches.
     */
    override fun detachView(retainInstance: Boolean) {
        scope.cancel()
        disposables.clear()
        updateDisposables.clear()
        super.detachView(retainInstance)
    }

    /**
     * Every render goes through the builder.
     */
    private fun render(ticket: Ticket) {
        view?.render(contentStateBuilder.build(ticket))
    }

    override fun onBuyClicked(offer: TicketOffer?) {
        val ticket = getCurrentTicket()() ?: return
        // While subscriptions are updating, the tap is ignored and no booking starts.
        if (subscriptionTicketUpdateInteractor.isUpdating()) return
        // A null offer falls back to the ticket's selected offer.
        disposables.add(
            ticketBookingLauncher.startBooking(ticket, offer ?: ticket.selectedOffer, BookingSource.TICKET)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { view?.showError(it) }),
        )
    }

    /** Stops following the ticket's price; the screen closes. */
    override fun onSubscribeClicked() {
        // Unsubscribes by the sign the screen was opened with, not by the current ticket's sign.
        subscriptionTicketInteractor.unsubscribe(initialParams.ticketSign)
        view?.showSubscribeResult(isSubscribed = false)
        // The screen closes right after the result is shown.
        router.close()
    }

    override fun onShareClicked() {
        val ticket = getCurrentTicket()() ?: return
        // With sharing off, the tap does nothing, not even the event.
        if (!isTicketSharingEnabled()) return
        trackTicketSharingClicked(initialParams.searchSign, ticket, initialParams.source)
        val params = TicketSharingParams(initialParams.searchSign, ticket, TicketSharingSource.Subscription, getSearchInfo())
        // Sharing runs in the screen's scope, so detaching cancels it.
        scope.launch { ticketSharingLauncher(params) }
    }

    /**
     * Logs the screenshot with the initial params' signs. The result tells the caller whether to
     * show the tooltip, which needs both sharing and the tooltip check to pass.
     */
    fun onScreenshotTaken(): Boolean {
        trackScreenshotStartedEvent(initialParams.searchSign, initialParams.ticketSign.origin, ScreenshotScreenSource.TICKET)
        return isTicketSharingEnabled() && isShowScreenshotTooltip()
    }

    /**
     * Passes the indices to the launcher without reading the current ticket.
     */
    override fun onFlightClicked(segmentIndex: Int, flightIndex: Int) = flightInfoLauncher.launch(segmentIndex, flightIndex)

    override fun onRestrictionClicked(restriction: RestrictionViewState) {
        val ticket = getCurrentTicket()() ?: return
        // The subscription sharing source's origin serves as the statistics source.
        restrictionClickDelegate.onRestrictionClick(ticket, restriction, TicketSharingSource.Subscription.origin)
    }

    override fun onTransferHintClicked(action: ClickAction) {
        val ticket = getCurrentTicket()() ?: return
        // Only logs the hint tap; no screen is opened.
        ticketStatisticsInteractor.sendLayoverInfoShowed(TicketSharingSource.Subscription.origin, ticket.sign.origin, action.layoverTag)
    }

    /**
     * The baggage choice is switched by the use case alone.
     */
    override fun onBaggageClicked() = toggleBaggageUpsellState()

    /**
     * Opens another ticket with the same initial params, except for the sign.
     */
    override fun onOtherTicketClicked(sign: TicketSign) = router.openTicket(initialParams.copy(ticketSign = sign))

    /**
     * Restarting the search from here only closes the screen.
     */
    override fun onRestartSearchClicked() = router.close()
}
