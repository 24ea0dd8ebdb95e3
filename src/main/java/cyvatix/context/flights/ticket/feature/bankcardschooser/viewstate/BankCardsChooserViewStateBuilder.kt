/*
 * Builds the bank-card chooser screen state from the offers and the excluded cards. Offers are
 * split into those accepting worldwide cards and those accepting Russian cards or Mir, and each
 * non-empty group yields one card row priced from its first offer. A Mir-exclusion control is
 * added only when some offer accepts Mir alone but not every Russian-only offer is Mir alone. Null
 * rows are dropped, and the select button shows the main offer's price. Every price goes through
 * the conversion and rounding use case before formatting.
 */
package cyvatix.context.flights.ticket.feature.bankcardschooser.viewstate

import android.app.Application
import cyvatix.context.flights.ticket.feature.bankcardschooser.BankCardsState
import cyvatix.context.flights.ticket.feature.bankcardschooser.viewstate.items.BankCardViewState
import cyvatix.context.flights.ticket.feature.bankcardschooser.viewstate.items.SelectButtonViewState
import cyvatix.context.flights.ticket.shared.adapter.v2.usecase.ConvertAndRoundTicketPriceUseCase
import cyvatix.context.flights.ticket.shared.details.model.domain.model.BankCard
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOffer
import cyvatix.context.ticket.feature.bankcardschooser.viewstate.items.MirExcluderViewState
import cyvatix.library.android.resource.TextModel
import cyvatix.shared.formatter.numerical.NumericalFormatterFactory
import cyvatix.shared.formatter.numerical.NumericalToken
import cyvatix.shared.formatter.numerical.PriceFormatter
import cyvatix.shared.formatter.numerical.format
import cyvatix.shared.price.Price
import cyvatix.shared.price.domain.entity.CurrencyCode
import ru.cyvatix.core.strings.R

/**
 * Maps [BankCardsState] to [BankCardsChooserViewState] based on its current state.
 */
internal class BankCardsChooserViewStateBuilder(
    private val convertAndRoundPrice: ConvertAndRoundTicketPriceUseCase,
    private val application: Application,
    private val numericalFormatterFactory: NumericalFormatterFactory,
) {

    /**
     * Re-fetched from the factory on every read, so each formatPrice call asks for the regular
     * price formatter again.
     */
    private val formatter: PriceFormatter
        get() = numericalFormatterFactory.getPriceInstance(application, NumericalToken.Price.REGULAR)

    operator fun invoke(
        viewState: BankCardsChooserViewState,
        bankCardsState: BankCardsState
    ): BankCardsChooserViewState {
        val offers = bankCardsState.allOffers
        // Offers with a null card list fall into neither group, while an offer listing both
        // worldwide and Russian cards falls into both.
        val wwOffers = offers.filter { it.bankCards?.contains(BankCard.WW_CARD) == true }
        val ruOffers = offers.filter {
            it.bankCards?.contains(BankCard.RU_CARD) == true || it.bankCards?.contains(BankCard.RU_MIR) == true
        }

        val filteredRuOffers = filterByOnlyRu(ruOffers)
        // filterByOnlyRu keeps offers whose cards are exactly {RU_MIR}, {RU_CARD} or {RU_CARD,
        // RU_MIR}, and this checks that all of them are {RU_MIR}. It is also true when no such
        // offer exists.
        val isAllRuCardOnlyMir = filteredRuOffers.all { it.bankCards?.size == 1 && it.bankCards?.contains(BankCard.RU_MIR) == true }
        val excludedBankCards = bankCardsState.excludedBankCards

        return viewState.copy(
            bankCardsViewState = listOfNotNull(
                createWWViewState(wwOffers, excludedBankCards),
                createRuViewState(ruOffers, isAllRuCardOnlyMir, excludedBankCards),
                createMirExcluderViewState(offers, excludedBankCards, isAllRuCardOnlyMir)
            ),
            selectButtonViewState = createSelectButtonViewState(bankCardsState.mainOffer)
        )
    }

    private fun createSelectButtonViewState(mainOffer: TicketOffer): SelectButtonViewState {
        return SelectButtonViewState(
            buttonTitle = TextModel.Raw(formatPrice(mainOffer.unifiedPrice))
        )
    }

    private fun createWWViewState(
        offers: List<TicketOffer>,
        excludedBankCards: List<BankCard>
    ): BankCardViewState? {
        // The row's price comes from the first matching offer in allOffers order.
        return if (offers.isNotEmpty()) {
            // checked is true unless WW_CARD is excluded, and exclusive is true while RU_CARD is
            // still included.
            BankCardViewState(
                bankName = TextModel.Res(R.string.foreign_card_ww),
                description = null,
                priceLabel = TextModel.Raw(formatPrice(offers.first().unifiedPrice)),
                checked = BankCard.WW_CARD !in excludedBankCards,
                exclusive = BankCard.RU_CARD !in excludedBankCards,
                type = BankCard.WW_CARD
            )
        } else null
    }

    private fun createRuViewState(
        offers: List<TicketOffer>,
        isAllRuCardOnlyMir: Boolean,
        excludedBankCards: List<BankCard>
    ): BankCardViewState? {
        return if (offers.isNotEmpty()) {
            BankCardViewState(
                bankName = TextModel.Res(R.string.foreign_card_ru),
                description = if (isAllRuCardOnlyMir) {
                    TextModel.Res(R.string.foreign_card_ru_all_mir)
                } else null,
                priceLabel = TextModel.Raw(formatPrice(offers.first().unifiedPrice)),
                checked = BankCard.RU_CARD !in excludedBankCards,
                exclusive = BankCard.WW_CARD !in excludedBankCards,
                type = BankCard.RU_CARD
            )
        } else null
    }

    private fun createMirExcluderViewState(
        offers: List<TicketOffer>,
        excludedBankCards: List<BankCard>,
        isAllRuCardOnlyMir: Boolean
    ): MirExcluderViewState? {
        // Example: offers with {RU_MIR} and {RU_CARD} contain a Mir-only offer while
        // isAllRuCardOnlyMir is false, so the control appears. With only {RU_MIR} offers it is
        // hidden, and the Russian row gets the all-Mir description instead.
        return if (hasOnlyMirBankCard(offers) && !isAllRuCardOnlyMir) {
            // Mir reads as excluded only while RU_CARD is still included, so excluding both RU_MIR
            // and RU_CARD gives false here.
            MirExcluderViewState(
                isMirExcluded = BankCard.RU_MIR in excludedBankCards && BankCard.RU_CARD !in excludedBankCards,
                isWwExcluded = BankCard.WW_CARD in excludedBankCards
            )
        } else null
    }

    /**
     * Converts and rounds first, then rebuilds the result as the formatter's Price type from the
     * forAll amount and the currency code.
     */
    private fun formatPrice(price: Price): String {
        val roundedPrice = convertAndRoundPrice(price)
        return formatter.format(
            cyvatix.shared.price.domain.entity.Price(
                roundedPrice.forAll,
                CurrencyCode.from(roundedPrice.currency)
            )
        )
    }

    private fun hasOnlyMirBankCard(offers: List<TicketOffer>): Boolean {
        // Skips offers with a null card list and is true if any remaining offer accepts Mir alone.
        return offers.mapNotNull { it.bankCards }.any { bankCards -> bankCards.onlyMirBankCard() }
    }

    private fun filterByOnlyRu(offers: List<TicketOffer>): List<TicketOffer> {
        return offers.filter { offer ->
            val bankCards = offer.bankCards

            // A null card list counts as not Russian-only, and any list that also holds WW_CARD
            // fails all three exact-size checks.
            return@filter (bankCards?.onlyMirBankCard() ?: false) ||
                (bankCards?.onlyRuBankCard() ?: false) ||
                (bankCards?.onlyRuAndMirBankCard() ?: false)
        }
    }

    private fun List<BankCard>.onlyMirBankCard(): Boolean {
        return size == 1 && contains(BankCard.RU_MIR)
    }

    private fun List<BankCard>.onlyRuBankCard(): Boolean {
        return size == 1 && contains(BankCard.RU_CARD)
    }

    private fun List<BankCard>.onlyRuAndMirBankCard(): Boolean {
        return size == 2 && contains(BankCard.RU_CARD) && contains(BankCard.RU_MIR)
    }
}
