/*
 * Toggles a group of bank cards in the exclusion list, removing them together when all are already
 * excluded and adding them together otherwise.
 */
package cyvatix.context.flights.ticket.feature.bankcardschooser.usecase

import cyvatix.context.flights.ticket.shared.details.model.domain.model.BankCard

class RecalculateExcludedBankCardsUseCase {
    operator fun invoke(
        currentExcludedBankCards: List<BankCard>,
        excludedBankCard: List<BankCard>
    ): List<BankCard> {
        val newExcludedCardList = if (currentExcludedBankCards.containsAll(excludedBankCard)) {
            currentExcludedBankCards - excludedBankCard
        } else {
            currentExcludedBankCards + excludedBankCard
        }
        // Drops duplicates and keeps first-seen order, e.g. [WW_CARD] plus [WW_CARD, RU_CARD]
        // gives [WW_CARD, RU_CARD].
        return newExcludedCardList.toSet().toList()
    }
}
