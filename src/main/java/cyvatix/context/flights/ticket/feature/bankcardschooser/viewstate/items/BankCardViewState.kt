package cyvatix.context.flights.ticket.feature.bankcardschooser.viewstate.items

import cyvatix.context.flights.ticket.shared.details.model.domain.model.BankCard
import cyvatix.library.android.resource.TextModel

/** A card group's row: checked while its offers are shown, exclusive while the other group is. */
data class BankCardViewState(
    val bankName: TextModel,
    val description: TextModel?,
    val priceLabel: TextModel,
    val checked: Boolean,
    val exclusive: Boolean,
    val type: BankCard,
) : BankCardsChooserItemViewState
