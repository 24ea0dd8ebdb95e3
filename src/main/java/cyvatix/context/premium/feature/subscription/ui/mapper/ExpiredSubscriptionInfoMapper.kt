/*
 * Maps the expired subscription info to its section model. The title, description and button text
 * are each wrapped as raw text without change.
 */
package cyvatix.context.premium.feature.subscription.ui.mapper

import cyvatix.context.premium.feature.subscription.ui.model.ExpiredSubscriptionModel
import cyvatix.context.premium.shared.subscription.domain.entity.ExpiredSubscriptionInfo
import cyvatix.library.android.resource.TextModel

internal object ExpiredSubscriptionInfoMapper {
    fun ExpiredSubscriptionModel(info: ExpiredSubscriptionInfo) = ExpiredSubscriptionModel(
        title = TextModel.Raw(info.title),
        description = TextModel.Raw(info.description),
        button = TextModel.Raw(info.buttonText),
    )
}
