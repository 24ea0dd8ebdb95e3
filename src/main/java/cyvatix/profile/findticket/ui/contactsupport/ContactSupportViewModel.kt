/*
 * Backs the contact-support screen: on creation it loads the stored email into a BehaviorRelay of
 * view state, which the screen reads through the read-only state stream. Screen events go through
 * handleAction. Proceeding checks the trimmed email and records a click statistic. When the email
 * passes, it sends the support request and then creates the appeal in a coroutine, pushing
 * loading, success or error states into the same relay. Proceeding does nothing until the first
 * email emission has filled the relay.
 */
package cyvatix.profile.findticket.ui.contactsupport

import androidx.lifecycle.ViewModel
import androidx.lifecycle.compositeDisposable
import androidx.lifecycle.viewModelScope
import cyvatix.library.util.ContactsUtil
import cyvatix.profile.findticket.domain.model.EventDescription
import cyvatix.profile.findticket.domain.model.EventTag
import cyvatix.profile.findticket.domain.model.LoggingEvent
import cyvatix.profile.findticket.domain.usecase.AddLoggingEventUseCase
import cyvatix.profile.findticket.domain.usecase.ContactSupportUseCase
import cyvatix.profile.findticket.domain.usecase.CreateFindTicketAppealUseCase
import cyvatix.profile.findticket.domain.usecase.GetEmailInfoUseCase
import cyvatix.profile.findticket.domain.usecase.GetSupportRedirectCauseUseCase
import cyvatix.profile.findticket.statistics.FindTicketStatisticsEvent
import cyvatix.profile.findticket.statistics.FindTicketStatisticsTracker
import cyvatix.profile.findticket.ui.FindTicketRouter
import cyvatix.profile.findticket.ui.FindTicketStatisticsTrackerDelegate
import com.jakewharton.rxrelay2.BehaviorRelay
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

class ContactSupportViewModel @AssistedInject constructor(
    private val router: FindTicketRouter,
    private val getSupportRedirectCause: GetSupportRedirectCauseUseCase,
    private val createFindTicketAppeal: CreateFindTicketAppealUseCase,
    private val addLoggingEvent: AddLoggingEventUseCase,
    private val contactSupport: ContactSupportUseCase,
    findTicketStatisticsTracker: FindTicketStatisticsTracker,
    getEmailInfo: GetEmailInfoUseCase
) : ViewModel() {
    /**
     * Tracks statistics under the "help" source and is handed the ViewModel's compositeDisposable.
     */
    private val statisticsTrackerDelegate = FindTicketStatisticsTrackerDelegate(
        findTicketStatisticsTracker = findTicketStatisticsTracker,
        eventSource = "help",
        compositeDisposable
    )

    /**
     * Holds the latest state; its value stays null until getEmailInfo emits, and proceedClicked
     * and isEmailValid read it directly.
     */
    private val stateRelay: BehaviorRelay<ContactSupportViewState> = BehaviorRelay.create()
    val state: Observable<ContactSupportViewState> = stateRelay.hide()

    init {
        getEmailInfo()
            .map { (email, isEmailMistake) ->
                ContactSupportViewState(
                    email = if (isEmailMistake) "" else email.orEmpty(),
                    originalEmail = email,
                    isEmailMistake = isEmailMistake
                )
            }
            .subscribe { stateRelay.accept(it) }
            .addTo(compositeDisposable)
    }

    fun handleAction(viewAction: ContactSupportViewAction) {
        when (viewAction) {
            ContactSupportViewAction.ScreenShowed -> screenShowed()
            ContactSupportViewAction.BackClicked -> backClicked()
            is ContactSupportViewAction.ProceedClicked -> proceedClicked(viewAction.email)
        }
    }

    private fun screenShowed() {
        // Each screen show subscribes again, so each show sends one Showed event with the
        // lowercased redirect cause under "error".
        getSupportRedirectCause()
            .subscribe { supportRedirectCause ->
                statisticsTrackerDelegate.trackEvent(
                    event = FindTicketStatisticsEvent.Showed,
                    param = mapOf("error" to supportRedirectCause.lowercase()),
                    logData = addLoggingEvent(
                        LoggingEvent(
                            eventTag = EventTag.SHOW_SCREEN,
                            eventDescription = EventDescription.ContactSupportScreen
                        )
                    )
                )
            }
            .addTo(compositeDisposable)
    }

    private fun backClicked() {
        router.back()
    }

    fun proceedClicked(email: String) {
        // Without a loaded state the click is dropped, with no statistic and no request.
        val state = stateRelay.value ?: return
        // Despite the name, this holds the error from isEmailValid; null means the email passed.
        val emailValidationError = isEmailValid(email.trim())
        statisticsTrackerDelegate.trackEvent(
            event = FindTicketStatisticsEvent.Clicked,
            param = mutableMapOf(
                "button" to "contact_me",
                "typed_text" to email.trim()
            ).apply {
                // "result" is only added on failure, as the lowercased enum name; for example
                // EMPTY becomes "empty".
                if (emailValidationError != null) {
                    this["result"] = emailValidationError.name.lowercase()
                }
            },
            logData = addLoggingEvent(
                LoggingEvent(
                    eventTag = EventTag.ACTION_CHOICE,
                    eventDescription = EventDescription.ContactSupportButton
                )
            ),
            moveSymphonyFlow = {
                if (emailValidationError == null) {
                    // Runs only for a valid email and receives the state captured when the click
                    // began.
                    contactSupport(state, email.trim())
                }
            }
        )
    }

    fun isEmailValid(email: String): EmailValidationError? {
        val currentState = stateRelay.value
        val isEmailsMistake = currentState?.isEmailMistake ?: false
        val originalEmail = currentState?.originalEmail
        return when {
            email.isEmpty() -> EmailValidationError.EMPTY
            !ContactsUtil.isValidEmail(email) -> EmailValidationError.PATTERN_MISMATCH
            isEmailsMistake && email == originalEmail -> EmailValidationError.USER_MISTAKE
            else -> null
        }
    }

    fun contactSupport(state: ContactSupportViewState, email: String) {
        // The coroutine runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            // Builds on the passed snapshot, clearing any earlier error and showing loading.
            stateRelay.accept(
                state.copy(errorState = null, isLoading = true)
            )

            // Timeouts count as failures, any other cancellation is passed on
            val result: Result<Unit> = try {
                // The two calls run one after the other; if the support request throws, no appeal
                // is created.
                contactSupport.invoke(email)
                createFindTicketAppeal.invoke().await()
                Result.success(Unit)
            } catch (e: TimeoutCancellationException) {
                Result.failure(e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }

            // Every state here is copied from the snapshot, so fields changed elsewhere since the
            // click are overwritten.
            if (result.isSuccess) {
                stateRelay.accept(
                    state.copy(isLoading = false, animateProceed = true)
                )
                router.close()
            }

            result.onFailure {
                // Every failure, timeouts included, shows the same Unknown error and ends loading.
                stateRelay.accept(
                    state.copy(
                        errorState = ErrorState.Unknown,
                        isLoading = false
                    )
                )
            }
        }
    }

    /**
     * The factory takes no arguments, so every dependency comes from injection.
     */
    @AssistedFactory
    interface Factory {
        fun create(): ContactSupportViewModel
    }
}
