/*
 * Turns taps on the email-accuracy screen into navigation, log entries and statistics events.
 * handleAction sends each action to a private handler. That handler builds a log Completable and
 * passes it, with an optional router move, to a FindTicketStatisticsTrackerDelegate tagged
 * "1_no_email". The delegate is given this ViewModel's compositeDisposable.
 */
package cyvatix.profile.findticket.ui.emailaccuracy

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

class EmailAccuracyViewModel(
    private val router: FindTicketRouter,
    private val addLoggingEvent: AddLoggingEventUseCase,
    private val removeEventLog: RemoveEventLogUseCase,
    findTicketStatisticsTracker: FindTicketStatisticsTracker,
) : ViewModel() {

    private val statisticsTrackerDelegate: FindTicketStatisticsTrackerDelegate =
        FindTicketStatisticsTrackerDelegate(
            findTicketStatisticsTracker = findTicketStatisticsTracker,
            eventSource = "1_no_email",
            compositeDisposable = compositeDisposable
        )

    fun handleAction(action: EmailAccuracyViewAction) {
        when (action) {
            EmailAccuracyViewAction.ScreenShowed -> screenShowed()
            EmailAccuracyViewAction.BackClicked -> backClicked()
            EmailAccuracyViewAction.CloseClicked -> closeClicked()
            EmailAccuracyViewAction.CorrectEmailClicked -> openAskSellerNameScreen(
                description = EventDescription.EmailAccuracyCorrectEmail
            )
            // Wrong and not-sure both pass emailMistake = true. They log the same EMAIL_MISTAKE
            // tag and report the same button name, and differ only in their description.
            EmailAccuracyViewAction.WrongEmailClicked -> openAskSellerNameScreen(
                description = EventDescription.EmailAccuracyIncorrectEmail,
                emailMistake = true
            )
            EmailAccuracyViewAction.NotSureClicked -> openAskSellerNameScreen(
                description = EventDescription.EmailAccuracyNotSure,
                emailMistake = true
            )
        }
    }

    private fun screenShowed() {
        // The add is chained after the removal, so it starts only once the removal completes. Any
        // EMAIL_MISTAKE tag left by an earlier choice is cleared before the screen is logged as
        // shown.
        val completable = removeEventLog(EventTag.EMAIL_MISTAKE)
            .andThen(
                addLoggingEvent(
                    LoggingEvent(EventTag.SHOW_SCREEN, EventDescription.EmailAccuracyScreen)
                )
            )
        statisticsTrackerDelegate.trackEvent(
            event = FindTicketStatisticsEvent.Showed,
            logData = completable
        )
    }

    private fun closeClicked() {
        statisticsTrackerDelegate.trackEvent(
            event = FindTicketStatisticsEvent.Closed,
            moveSymphonyFlow = { router.close() }
        )
    }

    private fun backClicked() {
        // Back calls the router directly and sends no statistics event, unlike close, which goes
        // through the tracker.
        router.back()
    }

    fun openAskSellerNameScreen(
        description: EventDescription,
        emailMistake: Boolean = false,
    ) {
        // For example, NotSureClicked yields "1_email_wrong" and CorrectEmailClicked yields
        // "1_email_right".
        val buttonName = if (emailMistake) "1_email_wrong" else "1_email_right"

        // Navigation is passed as a lambda rather than called, so the delegate decides when it
        // runs.
        val symphonyMove = { router.openAskSellerNameScreen() }
        val logData = addLoggingEvent(
            buildList {
                // The mistake tag goes first when present. A wrong or unsure choice sends
                // [EMAIL_MISTAKE, ACTION_CHOICE] in one call, and a correct one sends only
                // [ACTION_CHOICE].
                if (emailMistake) this += LoggingEvent(EventTag.EMAIL_MISTAKE)
                this += LoggingEvent(EventTag.ACTION_CHOICE, description)
            }
        )

        statisticsTrackerDelegate.trackEvent(
            event = FindTicketStatisticsEvent.Clicked,
            param = mapOf("button" to buttonName),
            logData = logData,
            moveSymphonyFlow = symphonyMove,
        )
    }

    interface Factory {
        fun create(): EmailAccuracyViewModel
    }
}
