/*
 * Drives one ticket's details screen using Mosby's MVP base. On attach it makes a ticket current,
 * registers it as the screen's opened ticket, and starts four streams: the current ticket,
 * subscribed tickets, actions from the proposals screen and the search status. Each stream
 * re-renders through TicketContentStateBuilder. Coroutine collectors live in a scope that is
 * rebuilt on each attach and cancelled on detach, while Rx work sits in a CompositeDisposable that
 * is cleared on detach. The opened, shows-count and info events are sent from show only while the
 * TRACE timing has no duration, and that branch stops the trace itself. Each user action reads the
 * current ticket afresh and returns early when there is none.
 */
package cyvatix.context.flights.ticket.feature.details.presentation.presenter

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import cyvatix.context.flights.general.shared.engine.SearchStatus
import cyvatix.context.flights.general.shared.engine.errorhandler.SearchGlobalError
import cyvatix.context.flights.general.shared.engine.errorhandler.SearchGlobalErrorHandler
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.general.shared.engine.usecase.IsSearchV3EnabledUseCase
import cyvatix.context.flights.general.shared.engine.usecase.interaction.UpdateOpenedRequiredTicketUseCase
import cyvatix.context.flights.general.shared.engine.usecase.requiredticket.RemoveScreenOpenedRequiredTicketUseCase
import cyvatix.context.flights.general.shared.engine.usecase.status.GetSearchStatusUseCase
import cyvatix.context.flights.general.shared.engine.usecase.status.IsSearchExpiredUseCase
import cyvatix.context.flights.general.shared.engine.usecase.status.ObserveSearchStatusUseCase
import cyvatix.context.flights.general.shared.starter.domain.usecase.start.RestartForegroundSearchUseCase
import cyvatix.context.flights.ticket.feature.details.data.usecase.GetAndTogglePendingSubscribeToTicketUseCase
import cyvatix.context.flights.ticket.feature.details.data.usecase.SetPendingSubscribeToTicketUseCase
import cyvatix.context.flights.ticket.feature.details.domain.usecase.IncrementTicketShowsCountUseCase
import cyvatix.context.flights.ticket.feature.details.domain.usecase.IsProposalsEnabledUseCase
import cyvatix.context.flights.ticket.feature.details.domain.usecase.IsShowScreenshotTooltipUseCase
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.ChangeCurrentTicketUseCase
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.GetCurrentTicketUseCaseImpl
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.HasCurrentTicketUseCase
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.ObserveCurrentTicketUseCase
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.UpdateTicketUseCaseImpl
import cyvatix.context.flights.ticket.feature.details.features.baggage.domain.ToggleBaggageUpsellStateUseCase
import cyvatix.context.flights.ticket.feature.details.features.flightinfo.FlightInfoLauncher
import cyvatix.context.flights.ticket.feature.details.features.purchase.TicketBookingLauncher
import cyvatix.context.flights.ticket.feature.details.features.restrictions.presentation.delegate.RestrictionClickDelegate
import cyvatix.context.flights.ticket.feature.details.features.schedule.usecase.GetScheduleItemByTicketSignUseCase
import cyvatix.context.flights.ticket.feature.details.features.subscribe.TicketSubscribeInteractor
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketSegmentLayoverItem.HintViewItem.ClickAction
import cyvatix.context.flights.ticket.feature.details.presentation.state.TicketContentStateBuilder
import cyvatix.context.flights.ticket.feature.details.router.TicketRouter
import cyvatix.context.flights.ticket.feature.details.statistics.TicketStatisticsInteractor
import cyvatix.context.flights.ticket.feature.details.statistics.TrackTicketInfoShowedEventIfNeedUseCase
import cyvatix.context.flights.ticket.feature.details.statistics.TrackTicketOpenedEventUseCase
import cyvatix.context.flights.ticket.feature.details.statistics.TrackTicketSharingClickedUseCase
import cyvatix.context.flights.ticket.feature.proposals.ProposalsInitialParams
import cyvatix.context.flights.ticket.feature.proposals.domain.ExternalProposalsActionProvider
import cyvatix.context.flights.ticket.feature.sharing.TicketSharingLauncher
import cyvatix.context.flights.ticket.feature.sharing.domain.model.TicketSharingSource
import cyvatix.context.flights.ticket.feature.sharing.domain.usecase.IsTicketSharingEnabledUseCase
import cyvatix.context.flights.ticket.shared.details.model.domain.GetSearchInfoUseCase
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOffer
import cyvatix.context.flights.ticket.shared.details.model.params.TicketInitialParams
import cyvatix.context.subscriptions.shared.pricealert.channelsinformer.domain.usecase.SetNotificationChannelsInformerShownUseCase
import cyvatix.flight.search.shared.view.cashbackinformer.IsCashbackInformerAvailableUseCase
import cyvatix.flights.search.statistics.model.CashbackSource
import cyvatix.flights.search.statistics.source.BookingSource
import cyvatix.flights.search.statistics.source.ScreenshotScreenSource
import cyvatix.flights.search.statistics.usecase.track.common.TrackScreenshotStartedEventUseCase
import cyvatix.flights.search.statistics.usecase.track.v2.TrackCashbackInformerShowedUseCase
import cyvatix.shared.ads.mediabanner.domain.usecase.GetMediaBannerAdvertisementUseCase
import cyvatix.shared.ads.mediabanner.domain.usecase.GetTicketDetailsMediaBannerPlacementUseCase
import cyvatix.shared.ads.mediabanner.domain.usecase.TrackMediaBannerClickUseCase
import cyvatix.shared.ads.mediabanner.domain.usecase.TrackMediaBannerImpressionUseCase
import cyvatix.shared.asyncresult.Fail
import cyvatix.shared.asyncresult.Success
import cyvatix.shared.cashbackconfig.domain.model.Placement
import cyvatix.shared.device.DeviceDataProvider
import cyvatix.shared.performance.PerformanceTracker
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
 * The ticket screen's presenter: it makes the opened ticket the screen's, shows it and each change
 * of it (offer, baggage, subscription), sends the ticket's opened and info events once, and runs
 * the screen's actions: buy, subscribe, share, flight info, the agencies list, restrictions,
 * layover hints, schedule and quicker tickets, baggage.
 */
internal class TicketMosbyPresenter(
    private val initialParams: TicketInitialParams,
    private val changeCurrentTicket: ChangeCurrentTicketUseCase,
    private val observeCurrentTicket: ObserveCurrentTicketUseCase,
    private val getCurrentTicket: GetCurrentTicketUseCaseImpl,
    private val hasCurrentTicket: HasCurrentTicketUseCase,
    private val getSearchInfo: GetSearchInfoUseCase,
    private val ticketContentStateBuilder: TicketContentStateBuilder,
    private val flightInfoLauncher: FlightInfoLauncher,
    private val ticketBookingLauncher: TicketBookingLauncher,
    private val ticketStatisticsInteractor: TicketStatisticsInteractor,
    private val router: TicketRouter,
    private val restrictionClickDelegate: RestrictionClickDelegate,
    @Suppress("unused") private val deviceDataProvider: DeviceDataProvider,
    @Suppress("unused") private val getMediaBannerAdvertisement: GetMediaBannerAdvertisementUseCase,
    @Suppress("unused") private val getTicketDetailsMediaBannerPlacement: GetTicketDetailsMediaBannerPlacementUseCase,
    private val trackMediaBannerClick: TrackMediaBannerClickUseCase,
    private val trackMediaBannerImpression: TrackMediaBannerImpressionUseCase,
    private val performanceTracker: PerformanceTracker,
    private val ticketSubscribeInteractor: TicketSubscribeInteractor,
    private val getScheduleItemByTicketSign: GetScheduleItemByTicketSignUseCase,
    private val trackTicketInfoShowedEventIfNeed: TrackTicketInfoShowedEventIfNeedUseCase,
    private val isTicketSharingEnabled: IsTicketSharingEnabledUseCase,
    private val isShowScreenshotTooltip: IsShowScreenshotTooltipUseCase,
    private val trackScreenshotStartedEvent: TrackScreenshotStartedEventUseCase,
    private val trackTicketSharingClicked: TrackTicketSharingClickedUseCase,
    private val removeScreenOpenedRequiredTicket: RemoveScreenOpenedRequiredTicketUseCase,
    @Suppress("unused") private val isSearchV3Enabled: IsSearchV3EnabledUseCase,
    private val updateOpenedRequiredTicket: UpdateOpenedRequiredTicketUseCase,
    private val trackCashbackInformerShowed: TrackCashbackInformerShowedUseCase,
    private val isProposalsEnabled: IsProposalsEnabledUseCase,
    private val searchGlobalErrorHandler: SearchGlobalErrorHandler,
    private val isCashbackInformerAvailable: IsCashbackInformerAvailableUseCase,
    private val observeSearchStatus: ObserveSearchStatusUseCase,
    private val ticketSharingLauncher: TicketSharingLauncher,
    private val isSearchExpired: IsSearchExpiredUseCase,
    private val restartForegroundSearch: RestartForegroundSearchUseCase,
    private val updateTicket: UpdateTicketUseCaseImpl,
    @Suppress("unused") private val getSearchStatus: GetSearchStatusUseCase,
    private val externalProposalsActionProvider: ExternalProposalsActionProvider,
    private val trackTicketOpenedEvent: TrackTicketOpenedEventUseCase,
    private val incrementTicketShowsCount: IncrementTicketShowsCountUseCase,
    private val toggleBaggageUpsellState: ToggleBaggageUpsellStateUseCase,
    private val getAndTogglePendingSubscribeToTicket: GetAndTogglePendingSubscribeToTicketUseCase,
    private val setPendingSubscribeToTicket: SetPendingSubscribeToTicketUseCase,
    private val setNotificationChannelsInformerShown: SetNotificationChannelsInformerShownUseCase,
) : MvpBasePresenter<TicketView>(), TicketScreenPresenter {

    // The search the ticket belongs to; status, statistics, expiry and opened-ticket calls are all
    // keyed by it.
    private val searchSign: SearchSign get() = initialParams.searchSign
    // Reassigned on each attach because a cancelled CoroutineScope cannot launch again; the first
    // instance only serves calls made before the first attach.
    private var scope = newScope()
    // Holds the status subscription and any running booking; detachView uses clear rather than
    // dispose, so the same container keeps accepting subscriptions after a re-attach.
    private val disposables = CompositeDisposable()

    // SupervisorJob keeps one failing collector from cancelling its siblings; Main.immediate runs
    // collectors on the main thread without re-posting when already there, so they call the view
    // directly.
    private fun newScope() = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun attachView(view: TicketView) {
        super.attachView(view)
        // detachView cancelled the previous scope, so a fresh one must exist before any launchIn
        // below.
        scope = newScope()
        // Started before loading, so the duration stopped in show spans from attach to the first
        // successful ticket.
        performanceTracker.start(TRACE)
        // Called without arguments, so the use case decides which ticket becomes current.
        changeCurrentTicket()
        // Paired with removeScreenOpenedRequiredTicket in detachView, which runs only when the
        // instance is not retained.
        updateOpenedRequiredTicket(searchSign, initialParams.ticketSign)
        // Success goes through show, which sends the first-time events and renders; Fail shows the
        // error; any other async state, such as a pending one, is ignored.
        observeCurrentTicket().onEach { result ->
            when (result) {
                is Success -> show(result())
                is Fail -> this.view?.showError(result.error)
                else -> Unit
            }
        }.launchIn(scope)
        // A subscription change alters the toolbar's subscribed flag, so the current ticket is
        // rebuilt; a null current ticket renders nothing.
        ticketSubscribeInteractor.observeSubscribedTickets().onEach { getCurrentTicket()()?.let(::render) }.launchIn(scope)
        // Proposals-screen actions are handled only while this screen is attached, because the
        // collector lives in the screen scope.
        externalProposalsActionProvider.actions.onEach(::onProposalsAction).launchIn(scope)
        disposables.add(
            // A finished search enables the buy button; a failed one goes to the app's search errors.
            observeSearchStatus(searchSign).observeOn(AndroidSchedulers.mainThread()).subscribe({ status ->
                if (status is SearchStatus.Error) searchGlobalErrorHandler.handleError(SearchGlobalError(searchSign, status.error))
                // Rendered on every status, not only the final one, because the buy button's
                // isEnabled is read from the search state each time the content state is built.
                getCurrentTicket()()?.let(::render)
            }, { view?.showError(it) }),
        )
        // A subscription asked for before signing in goes on once the screen is back.
        if (getAndTogglePendingSubscribeToTicket(initialParams.ticketSign)) onSubscribeClicked()
    }

    override fun detachView(retainInstance: Boolean) {
        // Cancels the collectors and any subscribe toggle or sharing launch still in flight.
        scope.cancel()
        disposables.clear()
        // A retained instance, such as across a configuration change, keeps the ticket registered
        // as opened; only a final detach removes it.
        if (!retainInstance) removeScreenOpenedRequiredTicket(searchSign, initialParams.ticketSign)
        super.detachView(retainInstance)
    }

    private fun show(ticket: Ticket) {
        // Stop runs inside this branch, so once the tracker reports a duration, later emissions
        // skip the events and only render.
        if (performanceTracker.getDuration(TRACE) == null) {
            performanceTracker.stop(TRACE)
            incrementTicketShowsCount()
            trackTicketOpenedEvent(ticket)
            trackTicketInfoShowedEventIfNeed(searchSign, ticket, initialParams.source)
            // The informer event needs two approvals: the screen's initial params and the
            // Placement.TICKET availability check. Either one being false skips it.
            if (initialParams.isCashbackInformerAvailable && isCashbackInformerAvailable(Placement.TICKET)) {
                trackCashbackInformerShowed(searchSign, CashbackSource.TICKET)
            }
        }
        render(ticket)
    }

    private fun render(ticket: Ticket) {
        // The whole content state is rebuilt from this ticket on each call; the view gets no
        // partial updates.
        view?.render(ticketContentStateBuilder.build(ticket))
    }

    /** The buy button, or an offer of the list: books the offer, unless the prices are out of date. */
    override fun onBuyClicked(offer: TicketOffer?) {
        // With no current ticket there is nothing to book, so the click is ignored.
        val ticket = getCurrentTicket()() ?: return
        // Out-of-date prices show the expired state instead of booking. The elvis turns a detached
        // view's null into Unit so the early return still type-checks.
        if (isSearchExpired(searchSign)) return view?.showSearchExpired() ?: Unit
        // A null offer comes from the buy button and books ticket.selectedOffer. A non-null offer
        // comes from the proposals list, as in onBuyClicked(action.offer). Example:
        // onBuyClicked(null) gives BookingSource.TICKET with the selected offer.
        val source = if (offer == null) BookingSource.TICKET else BookingSource.PROPOSALS
        // Kept in disposables so a detach drops the booking's observer; success needs no UI, and
        // errors go to the view.
        disposables.add(
            ticketBookingLauncher.startBooking(ticket, offer ?: ticket.selectedOffer, source)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { view?.showError(it) }),
        )
    }

    /** Starts the out-of-date search again; the screen's ticket stays among its results. */
    override fun onRestartSearchClicked() {
        // Both signs are passed so the restart knows which ticket to keep.
        restartForegroundSearch(searchSign, initialParams.ticketSign)
        // The screen closes rather than re-rendering, since its prices belong to the expired
        // search.
        router.close()
    }

    override fun onSubscribeClicked() {
        // Launched in the screen scope, so a detach cancels a toggle still in progress.
        scope.launch {
            when (ticketSubscribeInteractor.toggle()) {
                TicketSubscribeInteractor.Result.SUBSCRIBED -> {
                    // A new subscription also marks the notification channels informer as shown.
                    setNotificationChannelsInformerShown()
                    view?.showSubscribeResult(isSubscribed = true)
                }
                TicketSubscribeInteractor.Result.UNSUBSCRIBED -> view?.showSubscribeResult(isSubscribed = false)
                TicketSubscribeInteractor.Result.NEEDS_SIGN_IN -> {
                    // The flag is read and toggled back by getAndTogglePendingSubscribeToTicket in
                    // attachView, so the toggle is retried when this screen attaches after
                    // sign-in.
                    setPendingSubscribeToTicket(initialParams.ticketSign)
                    router.openSignIn()
                }
                // A failed toggle changes nothing on screen.
                TicketSubscribeInteractor.Result.FAILED -> Unit
            }
        }
    }

    override fun onShareClicked() {
        val ticket = getCurrentTicket()() ?: return
        // Checked after the ticket lookup; with sharing off, neither the event nor the launch
        // happens.
        if (!isTicketSharingEnabled()) return
        trackTicketSharingClicked(searchSign, ticket, initialParams.source)
        // getSearchInfo supplies the search params and the search's creation time that the sharing
        // params carry.
        val params = TicketSharingParams(searchSign, ticket, TicketSharingSource.Ticket, getSearchInfo())
        // The launcher runs inside the screen scope, so detaching cancels it.
        scope.launch { ticketSharingLauncher(params) }
    }

    /** The user took a screenshot of the ticket: the event, and once the sharing tooltip. */
    fun onScreenshotTaken(): Boolean {
        trackScreenshotStartedEvent(searchSign, initialParams.ticketSign.origin, ScreenshotScreenSource.TICKET)
        // The result tells the caller whether to show the sharing tooltip. Because &&
        // short-circuits, isShowScreenshotTooltip is only asked when sharing is enabled.
        return isTicketSharingEnabled() && isShowScreenshotTooltip()
    }

    override fun onFlightClicked(segmentIndex: Int, flightIndex: Int) = flightInfoLauncher.launch(segmentIndex, flightIndex)

    override fun onProposalsClicked() {
        // Without a current ticket the proposals screen does not open, even though only the sign
        // is passed on.
        if (!hasCurrentTicket()) return
        // The proposals screen gets the signs, not the ticket, plus the cashback flag from this
        // screen's initial params.
        router.openProposals(ProposalsInitialParams(searchSign, initialParams.ticketSign, initialParams.isCashbackInformerAvailable))
    }

    // A Buy action with an offer books that offer under BookingSource.PROPOSALS, and
    // ShowMoreOffers goes through the same ticket check as the button. The when is exhaustive over
    // the action type.
    private fun onProposalsAction(action: ExternalProposalsActionProvider.Action) = when (action) {
        is ExternalProposalsActionProvider.Action.Buy -> onBuyClicked(action.offer)
        ExternalProposalsActionProvider.Action.ShowMoreOffers -> onProposalsClicked()
        ExternalProposalsActionProvider.Action.OpenBankCardsChooser -> router.openBankCardsChooser()
    }

    override fun onBaggageClicked() = toggleBaggageUpsellState()

    /** A cheaper offer of a downgraded gate, chosen instead of the shown one. */
    override fun onDowngradedOfferClicked(offer: TicketOffer) = updateTicket { ticket -> ticket.copy(mainOffer = offer, offers = listOf(offer) + (ticket.offers - offer)) }

    override fun onRestrictionClicked(restriction: RestrictionViewState) {
        val ticket = getCurrentTicket()() ?: return
        // The delegate receives the ticket, the tapped restriction and the initial source's
        // string.
        restrictionClickDelegate.onRestrictionClick(ticket, restriction, initialParams.source.sourceString)
    }

    override fun onTransferHintClicked(action: ClickAction) {
        val ticket = getCurrentTicket()() ?: return
        // The event carries the hint's layoverTag, either "virtual_interline" or
        // "travel_restrictions", along with the ticket sign's origin.
        ticketStatisticsInteractor.sendLayoverInfoShowed(initialParams.source.sourceString, ticket.sign.origin, action.layoverTag)
    }

    /** Another ticket of the directs schedule or a quicker one opens in place of this one. */
    override fun onOtherTicketClicked(sign: TicketSign) {
        val ticket = getCurrentTicket()() ?: return
        // Null when the sign is not among the ticket's schedule items, as for a quicker ticket,
        // which then opens directly.
        val scheduleItem = getScheduleItemByTicketSign(ticket, sign)
        // A schedule item that can't be combined with the current ticket is ignored.
        if (scheduleItem != null && !scheduleItem.isCombinedWithCurrentTicket) return
        // Only the ticket sign changes; the search sign, source and cashback flag carry over to
        // the new screen.
        router.openTicket(initialParams.copy(ticketSign = sign))
    }

    // Not part of TicketScreenPresenter; impressions are tracked here and clicks in
    // onMediaBannerClicked.
    fun onMediaBannerShown(banner: cyvatix.shared.ads.core.domain.entity.MediaBannerParams) = trackMediaBannerImpression(banner)

    override fun onMediaBannerClicked(banner: cyvatix.shared.ads.core.domain.entity.MediaBannerParams) {
        trackMediaBannerClick(banner)
    }

    // Overrides the interface's default of false with the use case's current value.
    override fun isProposalsButton(): Boolean = isProposalsEnabled()

    private companion object {
        // Names the timing from attach to the first successful ticket; its duration also gates the
        // one-time events in show.
        const val TRACE = "ticket_details"
    }
}
