package cyvatix.profile.findticket.domain.model

/** What a find-ticket log entry is about. */
enum class EventTag {
    SHOW_SCREEN,
    ACTION_CHOICE,
    SELLER_QUERY,
    SELLER_SELECTED,
    SELLER_RESULT,
    SUPPORT_REDIRECT_CAUSE,
    EMAIL_MISTAKE,
}

/** The text of a log entry: a screen or a choice of the flow, or plain text. */
sealed class EventDescription(val text: String) {
    object IsAllCheckedScreen : EventDescription("Is all checked screen")
    object IsAllCheckedIncorrectEmail : EventDescription("Is all checked: wrong email")
    object IsAllCheckedGotNothing : EventDescription("Is all checked: got nothing")
    object EmailAccuracyScreen : EventDescription("Email accuracy screen")
    object EmailAccuracyCorrectEmail : EventDescription("Email accuracy: email is right")
    object EmailAccuracyIncorrectEmail : EventDescription("Email accuracy: email is wrong")
    object EmailAccuracyNotSure : EventDescription("Email accuracy: not sure")
    object KnownSellerScreen : EventDescription("Known seller screen")
    object UnknownSellerScreen : EventDescription("Unknown seller screen")
    object SellerIsNotFound : EventDescription("Seller is not found")
    object SellerProceed : EventDescription("Seller is chosen")
    object ContactSupportScreen : EventDescription("Contact support screen")
    object ContactSupportButton : EventDescription("Contact support: contact me")
    class Plain(text: String) : EventDescription(text)
}

/** An entry of the flow's log, which goes with the user's appeal to support. */
data class LoggingEvent(val eventTag: EventTag, val eventDescription: EventDescription? = null)

/** A seller (an agency or airline) where the ticket may have been bought. */
data class GateInfoItem(
    val id: Long,
    val iconUrl: String,
    val name: String,
    val aliases: List<String>,
    val isAssisted: Boolean,
)

/** Why the flow sends the user to support. */
enum class SupportRedirectCause {
    NO_SUCH_GATE,
    NO_BOOKINGS,
}

/** A booking of the user's that a seller holds. */
data class GateBooking(val bookingId: String, val email: String)

/** The steps to find the ticket at a seller, under the session that the server opened for them. */
data class Instruction(val sessionId: String, val steps: List<String>)

/** An instruction and, when the seller holds no booking of the user's, why support should step in. */
data class GeneratedInstruction(val instruction: Instruction, val supportRedirectCause: SupportRedirectCause?)
