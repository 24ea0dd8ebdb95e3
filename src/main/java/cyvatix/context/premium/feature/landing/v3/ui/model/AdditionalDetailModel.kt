package cyvatix.context.premium.feature.landing.v3.ui.model

import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.TextModel

/** A line with an optional picture before it. */
data class AdditionalDetailModel(val text: TextModel, val prefix: ImageModel?)
