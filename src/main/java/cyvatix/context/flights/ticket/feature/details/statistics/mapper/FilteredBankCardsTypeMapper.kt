package cyvatix.context.flights.ticket.feature.details.statistics.mapper

import cyvatix.context.flights.ticket.shared.details.model.domain.model.BankCard
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOffer

/** The names of excluded bank cards in statistics, as the search server names the cards. */
object FilteredBankCardsTypeMapper {

    /**
     * An excluded Russian card counts as Mir when every offer that takes Russian cards takes Mir
     * alone, as the bank-cards chooser then shows its Russian row as Mir.
     */
    fun FilteredBankCardsType(bankCard: BankCard, offers: List<TicketOffer>): String = when (bankCard) {
        BankCard.WW_CARD -> "ww_card"
        BankCard.RU_MIR -> "mir"
        BankCard.RU_CARD -> {
            val ruOffers = offers.filter { it.bankCards?.any { card -> card != BankCard.WW_CARD } == true }
            if (ruOffers.isNotEmpty() && ruOffers.all { it.bankCards == listOf(BankCard.RU_MIR) }) "mir" else "ru_card"
        }
    }
}
