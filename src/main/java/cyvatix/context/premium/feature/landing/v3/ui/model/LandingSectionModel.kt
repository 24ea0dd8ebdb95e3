package cyvatix.context.premium.feature.landing.v3.ui.model

import cyvatix.context.premium.shared.subscription.domain.entity.AboutBlockType
import cyvatix.library.android.resource.TextModel

/** A section of the landing, in the place that blocks_order gives its [type]. */
sealed interface LandingSectionModel {
    val type: AboutBlockType
    val title: TextModel
}
