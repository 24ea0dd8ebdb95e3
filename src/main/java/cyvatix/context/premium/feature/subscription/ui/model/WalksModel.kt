/*
 * Walks section: heading texts and the walk preview cards, in order.
 */
package cyvatix.context.premium.feature.subscription.ui.model

import cyvatix.library.android.resource.TextModel

data class WalksModel(val title: TextModel, val description: TextModel, val walks: List<WalkPreviewModel>) : SubscriptionSectionModel
