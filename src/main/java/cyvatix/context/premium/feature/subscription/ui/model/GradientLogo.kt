package cyvatix.context.premium.feature.subscription.ui.model

import androidx.annotation.AttrRes
import cyvatix.library.android.resource.ImageModel

/** The header's logo over the theme's gradient [gradient], if any. */
data class GradientLogo(val logo: ImageModel, @AttrRes val gradient: Int? = null)
