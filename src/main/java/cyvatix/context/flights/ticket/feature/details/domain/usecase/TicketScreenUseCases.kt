/*
 * Gathers small use cases of the ticket screen. Two give the bank cards chooser its state from the
 * screen's current ticket, one counts ticket views in the statistics prefs, and one decides
 * whether the screenshot tooltip shows. Both bank-card use cases build their state through
 * Ticket.toBankCardsState, so the one-shot and the observed state are derived the same way.
 */
package cyvatix.context.flights.ticket.feature.details.domain.usecase

import cyvatix.context.flights.ticket.feature.bankcardschooser.BankCardsState
import cyvatix.context.flights.ticket.feature.bankcardschooser.usecase.GetBankCardsStateUseCase
import cyvatix.context.flights.ticket.feature.bankcardschooser.usecase.ObserveBankCardsStateUseCase
import cyvatix.context.flights.ticket.feature.details.data.IsShowScreenshotTooltipRepository
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.GetCurrentTicketUseCaseImpl
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.ObserveCurrentTicketUseCase
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.shared.statistics.api.StatsPrefsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

/** The bank cards chooser's state of the screen's ticket: its offers, main offer and the cards it excludes. */
class GetBankCardsStateUseCaseImpl(private val getCurrentTicket: GetCurrentTicketUseCaseImpl) : GetBankCardsStateUseCase {
    /**
     * The first call returns an AsyncResult, and the second call unwraps it to a ticket or null. A
     * null ticket throws IllegalStateException with "No ticket", so this must be called only when
     * a ticket is held.
     */
    override fun invoke(): BankCardsState = checkNotNull(getCurrentTicket()()) { "No ticket" }.toBankCardsState()
}

class ObserveBankCardsStateUseCaseImpl(private val observeCurrentTicket: ObserveCurrentTicketUseCase) : ObserveBankCardsStateUseCase {
    /**
     * Emissions that unwrap to null are dropped by mapNotNull instead of failing, so collectors
     * receive states only while a ticket is present.
     */
    override fun invoke(): Flow<BankCardsState> = observeCurrentTicket().mapNotNull { it()?.toBankCardsState() }
}

/**
 * excludedBankCards is empty when the ticket has no bank cards filter or that filter has no
 * excluded list.
 */
internal fun Ticket.toBankCardsState() = BankCardsState(
    allOffers = allOffers,
    mainOffer = mainOffer,
    excludedBankCards = ticketFilters.bankCardsFilter?.excludedBankCards.orEmpty(),
)

/** Counts the tickets that the user opened, for the app's statistics. */
class IncrementTicketShowsCountUseCase(private val statsPrefsRepository: StatsPrefsRepository) {
    // Each call adds one to the stored count, so calling it twice for one opening counts the
    // ticket twice.
    operator fun invoke() = statsPrefsRepository.incrementTicketShowsCount()
}

/** The screenshot tooltip shows once: true the first time only. */
class IsShowScreenshotTooltipUseCase(private val repository: IsShowScreenshotTooltipRepository) {
    /**
     * Reads the flag and, if it is true, marks the tooltip as shown before returning, so every
     * later call returns false. Calling this only to peek uses up the tooltip.
     */
    operator fun invoke(): Boolean = repository.isShow().also { if (it) repository.setShown() }
}
