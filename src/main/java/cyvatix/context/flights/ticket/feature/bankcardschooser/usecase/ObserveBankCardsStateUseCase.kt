/*
 * A single-method interface that gives the chooser's state as a Flow, for callers that follow its
 * changes.
 */
package cyvatix.context.flights.ticket.feature.bankcardschooser.usecase

import cyvatix.context.flights.ticket.feature.bankcardschooser.BankCardsState
import kotlinx.coroutines.flow.Flow

fun interface ObserveBankCardsStateUseCase {
    operator fun invoke(): Flow<BankCardsState>
}
