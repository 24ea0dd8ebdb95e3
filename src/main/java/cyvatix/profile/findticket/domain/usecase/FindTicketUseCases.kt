package cyvatix.profile.findticket.domain.usecase

import cyvatix.context.profile.shared.settings.domain.repository.ContactDetailsRepository
import cyvatix.profile.findticket.data.FindTicketRepository
import cyvatix.profile.findticket.domain.model.EventTag
import cyvatix.profile.findticket.domain.model.GateBooking
import cyvatix.profile.findticket.domain.model.GateInfoItem
import cyvatix.profile.findticket.domain.model.GeneratedInstruction
import cyvatix.profile.findticket.domain.model.LoggingEvent
import io.reactivex.Completable
import io.reactivex.Single

/** Adds entries to the flow's log. */
class AddLoggingEventUseCase(private val repository: FindTicketRepository) {
    operator fun invoke(event: LoggingEvent): Completable = repository.addToLog(listOf(event))

    operator fun invoke(events: List<LoggingEvent>): Completable = repository.addToLog(events)
}

/** Removes the log's entries of a tag. */
class RemoveEventLogUseCase(private val repository: FindTicketRepository) {
    operator fun invoke(tag: EventTag): Completable = repository.removeFromLog(tag)
}

/** The sellers whose name (or, for an unknown seller, an alias) holds the query, sorted by name. */
class GetSortedGatesInfoUseCase(private val repository: FindTicketRepository) {
    operator fun invoke(query: String, isUnknownSeller: Boolean): Single<List<GateInfoItem>> =
        repository.getGates(query, isUnknownSeller).map { gates -> gates.sortedBy { it.name.lowercase() } }
}

/** The user's bookings that the seller holds. */
class GetGateBookingsInfoUseCase(private val repository: FindTicketRepository) {
    operator fun invoke(gateId: Long): Single<List<GateBooking>> = repository.getGateBookings(gateId)
}

/** The instruction for finding the ticket at the seller, among the user's bookings there. */
class GenerateInstructionUseCase(private val repository: FindTicketRepository) {
    operator fun invoke(gateId: Long, bookings: List<GateBooking>): Single<GeneratedInstruction> =
        repository.generateInstruction(gateId, bookings)
}

/** The user's email, and whether the user said in this flow that it is wrong. */
class GetEmailInfoUseCase(
    private val contactDetailsRepository: ContactDetailsRepository,
    private val repository: FindTicketRepository,
) {
    operator fun invoke(): Single<Pair<String?, Boolean>> = Single.fromCallable {
        contactDetailsRepository.getCachedEmail() to repository.findInLog(EventTag.EMAIL_MISTAKE).isNotEmpty()
    }
}

/** Why the flow sent the user to support, as the log tells it; "unknown" when it doesn't. */
class GetSupportRedirectCauseUseCase(private val repository: FindTicketRepository) {
    operator fun invoke(): Single<String> = Single.fromCallable {
        repository.findInLog(EventTag.SUPPORT_REDIRECT_CAUSE).lastOrNull()?.eventDescription?.text ?: "unknown"
    }
}

/** Asks support to contact the user at the email. */
class ContactSupportUseCase(private val repository: FindTicketRepository) {
    suspend operator fun invoke(email: String) = repository.contactSupport(email)
}

/** Sends the flow's log to support as the user's appeal. */
class CreateFindTicketAppealUseCase(private val repository: FindTicketRepository) {
    operator fun invoke(): Completable = repository.createAppeal()
}
