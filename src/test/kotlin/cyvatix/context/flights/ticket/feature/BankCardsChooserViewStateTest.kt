/*
 * Checks BankCardsChooserViewStateBuilder, which turns the offers, the selected offer and the
 * excluded cards into rows and a select button. Prices pass through the app's
 * convertAndRoundTicketPrice and numerical formatter. The three fixture offers cover each card
 * group: A accepts WW_CARD, B accepts RU_CARD and RU_MIR, and C accepts RU_MIR only.
 */
package cyvatix.context.flights.ticket.feature

import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.flights.ticket.TicketFixtures.offer
import cyvatix.context.flights.ticket.feature.bankcardschooser.BankCardsState
import cyvatix.context.flights.ticket.feature.bankcardschooser.viewstate.BankCardsChooserViewStateBuilder
import cyvatix.context.flights.ticket.feature.bankcardschooser.viewstate.initialState
import cyvatix.context.flights.ticket.feature.bankcardschooser.viewstate.items.BankCardViewState
import cyvatix.context.flights.ticket.shared.details.model.domain.model.BankCard.RU_CARD
import cyvatix.context.flights.ticket.shared.details.model.domain.model.BankCard.RU_MIR
import cyvatix.context.flights.ticket.shared.details.model.domain.model.BankCard.WW_CARD
import cyvatix.context.ticket.feature.bankcardschooser.viewstate.items.MirExcluderViewState
import cyvatix.library.android.resource.TextModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The bank-cards chooser's rows, with prices in the user's currency. */
@RunWith(RobolectricTestRunner::class)
class BankCardsChooserViewStateTest {

    private val app = RuntimeEnvironment.getApplication() as TravelApp
    /**
     * Uses the app's real price conversion and number formatting, so the labels match what the
     * screen would show.
     */
    private val build = BankCardsChooserViewStateBuilder(app.ticketSharedDependencies.convertAndRoundTicketPrice, app, app.numericalFormatterFactory)
    /**
     * Prices 100.4, 90 and 80, so the first group's label checks how the price is rounded.
     */
    private val offers = listOf(offer("A", 100.4, listOf(WW_CARD)), offer("B", 90.0, listOf(RU_CARD, RU_MIR)), offer("C", 80.0, listOf(RU_MIR)))

    @Test
    fun `each card group gets a row with its first offer's price, then the Mir excluder`() {
        // Builds from the initial view state, with offer A selected and nothing excluded.
        val state = build(initialState, BankCardsState(offers, offers[0], emptyList()))
        // Destructuring expects at least three items: the WW row, the RU row and the Mir excluder.
        val (ww, ru, mir) = state.bankCardsViewState
        // The WW row is checked and marked exclusive.
        assertEquals(listOf(WW_CARD, true, true), (ww as BankCardViewState).run { listOf(type, checked, exclusive) })
        // The RU row has no description.
        assertEquals(listOf(RU_CARD, null), (ru as BankCardViewState).run { listOf(type, description) })
        // With nothing excluded, both flags of the Mir excluder are false.
        assertEquals(MirExcluderViewState(isMirExcluded = false, isWwExcluded = false), mir)
        // 100.4 becomes a label containing "100" after conversion and rounding.
        assertEquals(true, (ww.priceLabel as TextModel.Raw).text.contains("100"))
        // The select button repeats the selected offer's price label.
        assertEquals(ww.priceLabel, state.selectButtonViewState.buttonTitle)
    }

    @Test
    fun `excluded cards uncheck their rows, and offers of Mir alone leave no excluder but a note`() {
        // Excluding WW_CARD and RU_MIR.
        val excluded = build(initialState, BankCardsState(offers, offers[0], listOf(WW_CARD, RU_MIR))).bankCardsViewState
        // The excluded WW row is unchecked.
        assertEquals(false, (excluded[0] as BankCardViewState).checked)
        // The RU row loses exclusive.
        assertEquals(false, (excluded[1] as BankCardViewState).exclusive)
        // The excluder reports both exclusions.
        assertEquals(MirExcluderViewState(isMirExcluded = true, isWwExcluded = true), excluded[2])
        // With only offer C, whose cards are Mir only, there is a single row and no excluder.
        val onlyMir = build(initialState, BankCardsState(offers.drop(2), offers[2], emptyList())).bankCardsViewState
        assertEquals(1, onlyMir.size)
        // That single row gets a resource text as its description, where the RU row above had
        // none.
        assertEquals(true, (onlyMir[0] as BankCardViewState).description is TextModel.Res)
    }
}
