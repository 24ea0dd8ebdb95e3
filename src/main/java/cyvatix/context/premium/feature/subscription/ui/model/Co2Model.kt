/*
 * CO2 section model: title and description text, the isTravel flag, the static info detail it
 * shows and a forest image.
 */
package cyvatix.context.premium.feature.subscription.ui.model

import cyvatix.context.premium.shared.subscription.domain.entity.StaticInfoDetail
import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.TextModel

data class Co2Model(
    val title: TextModel,
    val description: TextModel,
    val isTravel: Boolean,
    val info: StaticInfoDetail,
    val forestImage: ImageModel,
) : SubscriptionSectionModel
