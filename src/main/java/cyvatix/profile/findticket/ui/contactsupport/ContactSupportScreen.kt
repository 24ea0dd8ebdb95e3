/*
 * Holds the contact-support screen's state, its only error case, the email check's results and the
 * actions that the fragment sends to its view model.
 */
package cyvatix.profile.findticket.ui.contactsupport

data class ContactSupportViewState(
    val email: String,
    val originalEmail: String?,
    val isEmailMistake: Boolean,
    val errorState: ErrorState? = null,
    val isLoading: Boolean = false,
    val animateProceed: Boolean = false,
)

sealed class ErrorState {
    object Unknown : ErrorState()
}

/**
 * A null check result stands for a valid email.
 */
enum class EmailValidationError {
    EMPTY,
    PATTERN_MISMATCH,
    USER_MISTAKE,
}

sealed class ContactSupportViewAction {
    object ScreenShowed : ContactSupportViewAction()
    object BackClicked : ContactSupportViewAction()
    data class ProceedClicked(val email: String) : ContactSupportViewAction()
}
