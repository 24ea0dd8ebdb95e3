/*
 * Records where a search started; `screen` defaults to the feature's first screen, and `first()`
 * throws when there is none.
 */
package cyvatix.context.flights.general.shared.engine.model

import cyvatix.shared.statistics.Feature
import cyvatix.shared.statistics.Screen

data class SearchSource(
    val section: Section? = null,
    val feature: Feature,
    val screen: Screen = feature.screens.first()
)
