/*
 * Expired subscription section; ExpiredSubscriptionInfoMapper fills all three texts.
 */
package cyvatix.context.premium.feature.subscription.ui.model

import cyvatix.library.android.resource.TextModel

data class ExpiredSubscriptionModel(val title: TextModel, val description: TextModel, val button: TextModel) : SubscriptionSectionModel
