/*
 * Drives the "is all checked" screen, mapping each view action to logging, statistics and a router
 * move. Handlers build log Completables from the logging use cases. They pass these, with a
 * navigation lambda where there is one, to a FindTicketStatisticsTrackerDelegate tagged "0_new"
 * that holds the ViewModel's compositeDisposable. The got-nothing path also looks up the last
 * booking, and its result picks between the chat screen and the seller-name screen.
 */
package cyvatix.profile.findticket.ui.isallchecked

import androidx.lifecycle.ViewModel
import androidx.lifecycle.compositeDisposable
import cyvatix.profile.findticket.domain.model.EventDescription
import cyvatix.profile.findticket.domain.model.EventTag
import cyvatix.profile.findticket.domain.model.LoggingEvent
import cyvatix.profile.findticket.domain.usecase.AddLoggingEventUseCase
import cyvatix.profile.findticket.domain.usecase.RemoveEventLogUseCase
import cyvatix.profile.findticket.statistics.FindTicketStatisticsEvent
import cyvatix.profile.findticket.statistics.FindTicketStatisticsTracker
import cyvatix.profile.findticket.ui.FindTicketRouter
import cyvatix.profile.findticket.ui.FindTicketStatisticsTrackerDelegate
import cyvatix.profile.flightsbookinginfo.domain.model.FlightsBookingInfoItem
import cyvatix.profile.flightsbookinginfo.domain.usecase.GetLastBookingInfoUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class IsAllCheckedViewModel(
    private val getLastBookingInfo: GetLastBookingInfoUseCase,
    private val router: FindTicketRouter,
    private val addLoggingEvent: AddLoggingEventUseCase,
    private val removeEventLog: RemoveEventLogUseCase,
    findTicketStatisticsTracker: FindTicketStatisticsTracker
) : ViewModel() {

    private val statisticsTrackerDelegate = FindTicketStatisticsTrackerDelegate(
        findTicketStatisticsTracker = findTicketStatisticsTracker,
        eventSource = "0_new",
        compositeDisposable = compositeDisposable,
    )

    fun handleAction(viewAction: IsAllCheckedViewAction) {
        when (viewAction) {
            IsAllCheckedViewAction.ScreenShowed -> screenShowed()
            IsAllCheckedViewAction.CloseClicked -> closeClicked()
            IsAllCheckedViewAction.ItineraryReceiptClicked -> itineraryReceiptClicked()
            IsAllCheckedViewAction.GotNothingClicked -> gotNothingClicked()
            IsAllCheckedViewAction.WrongEmailClicked -> wrongEmailClicked()
        }
    }

    private fun screenShowed() {
        // The show-screen log is sequenced after the removal, so any EMAIL_MISTAKE left from a
        // previous pass is cleared before the screen is recorded.
        val completable = removeEventLog(EventTag.EMAIL_MISTAKE)
            .andThen(
                addLoggingEvent(
                    event = LoggingEvent(EventTag.SHOW_SCREEN, EventDescription.IsAllCheckedScreen)
                )
            )
        statisticsTrackerDelegate.trackEvent(
            event = FindTicketStatisticsEvent.Showed,
            logData = completable
        )
    }

    private fun closeClicked() {
        // Close is reported through the tracker, which is handed router.close() to run rather than
        // having it called here.
        statisticsTrackerDelegate.trackEvent(
            event = FindTicketStatisticsEvent.Closed,
            moveSymphonyFlow = { router.close() }
        )
    }

    fun wrongEmailClicked() {
        val symphonyMove = { router.openAskSellerNameScreen() }
        // Both events go in a single add, EMAIL_MISTAKE first, the same order the email-accuracy
        // screen uses for a wrong email.
        val logData = addLoggingEvent(
            buildList {
                this += LoggingEvent(EventTag.EMAIL_MISTAKE)
                this += LoggingEvent(EventTag.ACTION_CHOICE, EventDescription.IsAllCheckedIncorrectEmail)
            }
        )

        // The button name is fixed because this handler always reports an email mistake.
        statisticsTrackerDelegate.trackEvent(
            event = FindTicketStatisticsEvent.Clicked,
            param = mapOf("button" to "0_email_error"),
            logData = logData,
            moveSymphonyFlow = symphonyMove,
        )
    }

    /**
     * Reports the click only, with no log entry and no navigation, as the button name
     * "mk_not_clickable" suggests.
     */
    fun itineraryReceiptClicked() {
        statisticsTrackerDelegate.trackEvent(
            event = FindTicketStatisticsEvent.Clicked,
            param = mapOf("button" to "mk_not_clickable"),
        )
    }

    /**
     * On success the chat opens with the found booking. An empty result ends in onComplete, and so
     * does any error, since onErrorComplete turns it into completion; both fall back to the
     * seller-name screen. observeOn keeps the router calls on the main thread. addTo ties the
     * subscription to the ViewModel's compositeDisposable.
     */
    fun gotNothingClicked() {
        // Loads the last booking only once the tracker moves the flow on
        val symphonyMove: () -> Unit = {
            getLastBookingInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorComplete()
                .subscribeBy(
                    onComplete = { router.openAskSellerNameScreen() },
                    onSuccess = { info: FlightsBookingInfoItem ->
                        router.openChatScreen(
                            source = EventDescription.IsAllCheckedGotNothing,
                            flightsBookingInfo = info
                        )
                    }
                )
                .addTo(compositeDisposable)
        }

        statisticsTrackerDelegate.trackEvent(
            event = FindTicketStatisticsEvent.Clicked,
            param = mapOf("button" to "0_all_checked"),
            logData = addLoggingEvent(LoggingEvent(EventTag.ACTION_CHOICE, EventDescription.IsAllCheckedGotNothing)),
            moveSymphonyFlow = symphonyMove
        )
    }

    interface Factory {
        fun create(): IsAllCheckedViewModel
    }
}
