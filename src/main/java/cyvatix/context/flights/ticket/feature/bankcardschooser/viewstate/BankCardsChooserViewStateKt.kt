/*
 * Starting chooser state with no card rows and a select button whose raw title is empty.
 */
package cyvatix.context.flights.ticket.feature.bankcardschooser.viewstate

import cyvatix.context.flights.ticket.feature.bankcardschooser.viewstate.items.SelectButtonViewState
import cyvatix.library.android.resource.TextModel

internal val initialState = BankCardsChooserViewState(
    bankCardsViewState = emptyList(),
    selectButtonViewState = SelectButtonViewState(buttonTitle = TextModel.Raw(""))
)
