/*
 * Trial section; the subtitle is absent when the payment info has none.
 */
package cyvatix.context.premium.feature.subscription.ui.model

import cyvatix.library.android.resource.TextModel

data class TrialInfoModel(val title: TextModel, val subtitle: TextModel?) : SubscriptionSectionModel
