/*
 * Holds only the title text of the chooser's select button.
 */
package cyvatix.context.flights.ticket.feature.bankcardschooser.viewstate.items

import cyvatix.library.android.resource.TextModel

data class SelectButtonViewState(val buttonTitle: TextModel)
