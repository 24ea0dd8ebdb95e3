/*
 * Runs a seller-choice screen: typed text is debounced and sent to a sorted-gates lookup, and each
 * result becomes a view state held in stateRelay. A row click marks one seller as selected and
 * enables the next step. Proceeding loads the bookings for the chosen gate, generates an
 * instruction and routes to the instruction screen. Clicks, errors and screen shows are reported
 * through the statistics delegate and the logging use case. prevSelectedItemId is shared state:
 * item clicks set it, each new search result clears it, and proceeding and tracking read it.
 */
package cyvatix.profile.findticket.ui.chooseseller

import androidx.lifecycle.ViewModel
import androidx.lifecycle.getCompositeDisposable
import cyvatix.profile.findticket.domain.exception.UnauthorizedException
import cyvatix.profile.findticket.domain.model.EventDescription
import cyvatix.profile.findticket.domain.model.EventTag
import cyvatix.profile.findticket.domain.model.GateInfoItem
import cyvatix.profile.findticket.domain.model.LoggingEvent
import cyvatix.profile.findticket.domain.model.SupportRedirectCause
import cyvatix.profile.findticket.domain.usecase.AddLoggingEventUseCase
import cyvatix.profile.findticket.domain.usecase.GenerateInstructionUseCase
import cyvatix.profile.findticket.domain.usecase.GetGateBookingsInfoUseCase
import cyvatix.profile.findticket.domain.usecase.GetSortedGatesInfoUseCase
import cyvatix.profile.findticket.statistics.FindTicketStatisticsEvent
import cyvatix.profile.findticket.statistics.FindTicketStatisticsTracker
import cyvatix.profile.findticket.ui.FindTicketRouter
import cyvatix.profile.findticket.ui.FindTicketStatisticsTrackerDelegate
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

/**
 * Screen type fixes the statistics screen, the lookup flag, the footer rule and whether aliases
 * are shown.
 */
class ChooseSellerViewModel(
    private val screenType: ChooseSellerScreenType,
    private val getSortedGatesInfo: GetSortedGatesInfoUseCase,
    private val router: FindTicketRouter,
    private val addLoggingEvent: AddLoggingEventUseCase,
    private val getGateBookingsInfo: GetGateBookingsInfoUseCase,
    private val generateInstruction: GenerateInstructionUseCase,
    findTicketStatisticsTracker: FindTicketStatisticsTracker,
) : ViewModel() {

    /**
     * The delegate gets the ViewModel's composite disposable, so its tracking work is tied to the
     * ViewModel's disposal.
     */
    private val statisticsTrackerDelegate =
        FindTicketStatisticsTrackerDelegate(
            findTicketStatisticsTracker,
            screenType.getStatisticsScreen(),
            getCompositeDisposable()
        )

    /**
     * Raw search text from the view; the pipeline set up in subscribeToInputChanges debounces it.
     */
    private val searchRelay = PublishRelay.create<String>()
    /**
     * Holds the latest state, so itemClicked, proceedClicked and trackFinalEvent can read
     * stateRelay.value; each of them returns early until a first state exists.
     */
    private val stateRelay = BehaviorRelay.create<ChooseSellerViewState>()
    val state: Observable<ChooseSellerViewState> =
        stateRelay.hide().observeOn(AndroidSchedulers.mainThread())
    private val eventRelay = PublishRelay.create<ChooseSellerEvent>()
    val eventObservable: Observable<ChooseSellerEvent> =
        eventRelay.observeOn(AndroidSchedulers.mainThread())
    /**
     * Id of the selected seller; null means nothing is selected, and it is sent to statistics as
     * the string "null".
     */
    private var prevSelectedItemId: Long? = null

    /**
     * Subscribing at construction starts the empty-query load without waiting for input.
     */
    init {
        subscribeToInputChanges()
    }

    fun handleAction(viewAction: ChooseSellerViewAction) {
        when (viewAction) {
            ChooseSellerViewAction.ScreenShowed -> screenShowed()
            ChooseSellerViewAction.BackClicked -> backClicked()
            ChooseSellerViewAction.CloseClicked -> closeClicked()
            is ChooseSellerViewAction.InputChanged -> inputChanged(viewAction.text)
            is ChooseSellerViewAction.SellerItemClicked -> itemClicked(viewAction.id)
            ChooseSellerViewAction.NoMatchesClicked -> noMatchesClicked()
            ChooseSellerViewAction.NextClicked -> proceedClicked()
        }
    }

    fun subscribeToInputChanges() {
        // Text is debounced by 300 ms, so typing "a" then "ab" within that window emits only "ab";
        // distinctUntilChanged then drops a query equal to the previous one. switchMapSingle drops
        // an in-flight lookup when a newer query arrives, so stale results never replace newer
        // ones. A loading state with an empty list is pushed before each lookup, and each final
        // state clears the selection because the list has been rebuilt.
        searchRelay
            .debounce(DEBOUNCE_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            // An empty query goes first so the full list of sellers loads right away
            .mergeWith(Single.just(""))
            .distinctUntilChanged()
            .switchMapSingle { searchString ->
                stateRelay.accept(createViewState(searchString, isSellersLoading = true))

                // isFilteredSellersEmpty is true only for a non-empty query with no results, so an
                // empty list for the blank query shows no "no matches" state.
                getSortedGatesInfo(searchString, screenType == ChooseSellerScreenType.UNKNOWN_SELLER)
                    .map { gatesInfo ->
                        createViewState(
                            searchString = searchString,
                            isFilteredSellersEmpty = searchString.isNotEmpty() && gatesInfo.isEmpty(),
                            sellers = gatesInfo.toSellerBodyList(),
                        )
                    }
                    .onErrorReturn {
                        // Recovering inside the inner Single keeps the outer subscription alive,
                        // so later input still triggers lookups after a failure.
                        trackSellersLoadingError(it)
                        eventRelay.accept(ChooseSellerEvent.UnknownError)
                        createViewState(searchString)
                    }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { prevSelectedItemId = null }
            .subscribe(stateRelay::accept)
            .addTo(getCompositeDisposable())
    }

    /**
     * Picks the screen description by screen type; the logging call's result is handed to the
     * delegate as logData.
     */
    private fun screenShowed() {
        val eventDescription = if (screenType == ChooseSellerScreenType.UNKNOWN_SELLER) {
            EventDescription.UnknownSellerScreen
        } else {
            EventDescription.KnownSellerScreen
        }
        statisticsTrackerDelegate.trackEvent(
            event = FindTicketStatisticsEvent.Showed,
            param = mapOf("gate_id" to prevSelectedItemId.toString()),
            logData = addLoggingEvent(LoggingEvent(EventTag.SHOW_SCREEN, eventDescription))
        )
    }

    private fun backClicked() {
        router.back()
    }

    private fun closeClicked() {
        // Routing runs as the delegate's completion callback, after the close event is tracked.
        statisticsTrackerDelegate.trackEvent(FindTicketStatisticsEvent.Closed) { router.close() }
    }

    private fun inputChanged(text: String) {
        searchRelay.accept(text)
    }

    fun itemClicked(id: Long) {
        // Clicks that arrive before any state exists are ignored.
        val currentViewState = stateRelay.value ?: return
        // Clicking the row that is already selected changes nothing.
        if (prevSelectedItemId == null || prevSelectedItemId != id) {
            val listSize = currentViewState.sellers.size
            // Each row is copied so that only the row with the clicked id is selected, and its
            // edge flags are recomputed; in a list of three, index 0 is first and index 2 is last.
            val sellers = currentViewState.sellers.mapIndexed { index, sellerBodyItem ->
                sellerBodyItem.copy(
                    isSelected = sellerBodyItem.id == id,
                    isFirst = index == 0,
                    isLast = index == listSize - 1,
                )
            }
            prevSelectedItemId = id
            stateRelay.accept(currentViewState.copy(sellers = sellers, isNextEnabled = true))
        }
    }

    fun noMatchesClicked() {
        // Tracks the click with the "3_no_such_gate" button and opens support from the completion
        // callback.
        trackFinalEvent(EventDescription.SellerIsNotFound, "3_no_such_gate") {
            router.openContactSupportScreen()
        }
    }

    fun proceedClicked() {
        // Needs both a selection and a current state; otherwise nothing is tracked or loaded.
        val gateId = prevSelectedItemId ?: return
        val currentViewState = stateRelay.value ?: return
        // Tracked before the lookup starts, with no completion callback.
        trackFinalEvent(EventDescription.SellerProceed, "3_gate_selected", gateId)
        // Both outcomes restore the snapshot taken here, with isProceedLoading set back to false.
        stateRelay.accept(currentViewState.copy(isProceedLoading = true))
        // Bookings for the gate feed instruction generation. On success, the result is split into
        // the instruction and an optional redirect cause, and a non-null cause is tracked by its
        // name before the instruction screen opens.
        getGateBookingsInfo(gateId)
            .flatMap { bookingGates -> generateInstruction(gateId, bookingGates) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    stateRelay.accept(currentViewState.copy(isProceedLoading = false))
                    handleError(it)
                },
                onSuccess = { (instruction, supportRedirectCause) ->
                    stateRelay.accept(currentViewState.copy(isProceedLoading = false))
                    supportRedirectCause?.let {
                        statisticsTrackerDelegate.trackEvent(
                            event = FindTicketStatisticsEvent.SupportRedirected,
                            param = mapOf("support_redirect_reason" to it.name),
                        )
                    }
                    router.openInstructionScreen(true, instruction.sessionId)
                }
            )
            .addTo(getCompositeDisposable())
    }

    /**
     * An unauthorized error closes the flow after the failure is tracked; any other error only
     * emits UnknownError for the view.
     */
    private fun handleError(throwable: Throwable) {
        when (throwable) {
            is UnauthorizedException -> statisticsTrackerDelegate.trackEvent(
                event = FindTicketStatisticsEvent.Failed,
                param = mapOf(
                    "button" to "3_gate_selected",
                    "error_info" to "unauthorized",
                ),
                moveSymphonyFlow = router::close,
            )
            else -> eventRelay.accept(ChooseSellerEvent.UnknownError)
        }
    }

    /**
     * Defaults give a non-loading state with an empty seller list; footer visibility is derived
     * from the same inputs.
     */
    fun createViewState(
        searchString: String,
        isSellersLoading: Boolean = false,
        isFilteredSellersEmpty: Boolean = false,
        sellers: List<SellerBodyItem> = listOf(),
    ) = ChooseSellerViewState(
        searchString = searchString,
        screenType = screenType,
        sellers = sellers,
        isSellersLoading = isSellersLoading,
        isFilteredSellersEmpty = isFilteredSellersEmpty,
        isFooterVisible = getFooterVisibility(isSellersLoading, searchString),
    )

    /**
     * The exception message is used when present; without one, NoSuchElementException maps to
     * "empty response" and any other type maps to "unknown".
     */
    fun trackSellersLoadingError(throwable: Throwable) {
        val errorInfo = throwable.message ?: when (throwable) {
            is NoSuchElementException -> "empty response"
            else -> "unknown"
        }
        statisticsTrackerDelegate.trackEvent(
            event = FindTicketStatisticsEvent.Failed,
            param = mapOf("error_info" to errorInfo)
        )
    }

    fun getFooterVisibility(
        isSellersLoading: Boolean,
        searchString: String,
    ): Boolean {
        // Hidden while loading; on the unknown-seller screen it is also hidden for a blank query.
        // Known seller with "" gives true, unknown seller with "" gives false.
        return !isSellersLoading && (screenType != ChooseSellerScreenType.UNKNOWN_SELLER || searchString.isNotEmpty())
    }

    /**
     * Builds the log events in order: a redirect cause (only for SellerIsNotFound), the action,
     * the query, the selected seller's name (only if selectedGateId is in the current list), and
     * the joined result names.
     */
    fun trackFinalEvent(
        eventDescription: EventDescription,
        button: String,
        selectedGateId: Long? = null,
        doOnComplete: () -> Unit = {}
    ) {
        val state = stateRelay.value ?: return
        val searchString = state.searchString
        // Uses the default ", " separator, so sellers A and B give "A, B".
        val sellersString = state.sellers.joinToString { it.name }
        val events = buildList<LoggingEvent> {
            if (eventDescription is EventDescription.SellerIsNotFound) {
                add(
                    LoggingEvent(
                        EventTag.SUPPORT_REDIRECT_CAUSE,
                        EventDescription.Plain(SupportRedirectCause.NO_SUCH_GATE.name)
                    )
                )
            }
            add(LoggingEvent(EventTag.ACTION_CHOICE, eventDescription))
            add(LoggingEvent(EventTag.SELLER_QUERY, EventDescription.Plain(searchString)))
            selectedGateId?.let { selectedId ->
                state.sellers
                    .find { it.id == selectedId }
                    ?.let { add(LoggingEvent(EventTag.SELLER_SELECTED, EventDescription.Plain(it.name))) }
            }
            add(LoggingEvent(EventTag.SELLER_RESULT, EventDescription.Plain(sellersString)))
        }
        statisticsTrackerDelegate.trackEvent(
            event = FindTicketStatisticsEvent.Clicked,
            param = mapOf(
                "button" to button,
                "gate_id" to prevSelectedItemId.toString(),
                "typed_text" to searchString,
                "result" to sellersString,
            ),
            logData = addLoggingEvent(events),
            moveSymphonyFlow = doOnComplete,
        )
    }

    /**
     * Aliases are shown only on the unknown-seller screen and only when the list is non-empty; a
     * one-item list is both first and last.
     */
    fun List<GateInfoItem>.toSellerBodyList(): List<SellerBodyItem> {
        return mapIndexed { i, gateInfoItem ->
            SellerBodyItem(
                id = gateInfoItem.id,
                iconUrl = gateInfoItem.iconUrl,
                name = gateInfoItem.name,
                aliases = gateInfoItem.aliases,
                showAliases = gateInfoItem.aliases.isNotEmpty() &&
                        screenType == ChooseSellerScreenType.UNKNOWN_SELLER,
                isAssisted = gateInfoItem.isAssisted,
                isFirst = i == 0,
                isLast = i == this.size - 1,
            )
        }
    }

    /**
     * Creates the ViewModel for one screen type.
     */
    interface Factory {
        fun create(screenType: ChooseSellerScreenType): ChooseSellerViewModel
    }

    companion object {
        /**
         * Quiet period before typed text triggers a lookup.
         */
        private const val DEBOUNCE_TIMEOUT_MS = 300L
    }
}
