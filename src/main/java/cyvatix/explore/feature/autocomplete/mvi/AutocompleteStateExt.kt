package cyvatix.explore.feature.autocomplete.mvi

import cyvatix.explore.feature.autocomplete.mvi.model.AutocompletePoint
import cyvatix.explore.feature.autocomplete.mvi.model.AutocompleteState

/** The point that is being picked. */
fun AutocompleteState.getCurrentPoint(): AutocompletePoint = points[currentPointIndex]
