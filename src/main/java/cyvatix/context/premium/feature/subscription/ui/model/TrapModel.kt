/*
 * Trap guide section; TrapModelMapper fills it with city names as texts.
 */
package cyvatix.context.premium.feature.subscription.ui.model

import cyvatix.library.android.resource.TextModel

data class TrapModel(val title: TextModel, val description: TextModel, val cities: List<TextModel>) : SubscriptionSectionModel
