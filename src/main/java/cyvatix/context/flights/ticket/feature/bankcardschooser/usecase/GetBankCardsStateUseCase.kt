/*
 * A single-method interface that returns the bank-cards chooser's state once, when called.
 */
package cyvatix.context.flights.ticket.feature.bankcardschooser.usecase

import cyvatix.context.flights.ticket.feature.bankcardschooser.BankCardsState

fun interface GetBankCardsStateUseCase {
    operator fun invoke(): BankCardsState
}
