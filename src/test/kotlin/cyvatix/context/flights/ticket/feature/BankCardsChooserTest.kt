/*
 * Checks RecalculateExcludedBankCardsUseCase, which takes the current excluded cards and the cards
 * just chosen and returns the new excluded list.
 */
package cyvatix.context.flights.ticket.feature

import cyvatix.context.flights.ticket.feature.bankcardschooser.usecase.RecalculateExcludedBankCardsUseCase
import cyvatix.context.flights.ticket.shared.details.model.domain.model.BankCard.RU_CARD
import cyvatix.context.flights.ticket.shared.details.model.domain.model.BankCard.RU_MIR
import cyvatix.context.flights.ticket.shared.details.model.domain.model.BankCard.WW_CARD
import org.junit.Assert.assertEquals
import org.junit.Test

/** The bank-cards chooser toggles the cards excluded from the offers. */
class BankCardsChooserTest {

    private val recalculate = RecalculateExcludedBankCardsUseCase()

    @Test
    fun `a card excluded again is taken back and a partly excluded group is added once`() {
        // Excluding WW_CARD while it is already excluded removes it again, leaving an empty list.
        assertEquals(emptyList<Any>(), recalculate(listOf(WW_CARD), listOf(WW_CARD)))
        // With RU_CARD already excluded, choosing RU_CARD with RU_MIR keeps RU_CARD once and adds
        // RU_MIR after it.
        assertEquals(listOf(RU_CARD, RU_MIR), recalculate(listOf(RU_CARD), listOf(RU_CARD, RU_MIR)))
    }
}
