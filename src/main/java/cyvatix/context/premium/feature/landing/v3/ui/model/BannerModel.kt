/*
 * A banner with an optional badge title, its texts, a partner logo and the badge's icon.
 */
package cyvatix.context.premium.feature.landing.v3.ui.model

import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.TextModel

data class BannerModel(
    val badge: Badge?,
    val title: TextModel,
    val subtitle: TextModel,
    val partnerLogo: ImageModel,
    val badgeIcon: ImageModel,
) {
    data class Badge(val title: TextModel)
}
