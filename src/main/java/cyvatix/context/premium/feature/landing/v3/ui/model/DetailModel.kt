/*
 * Pairs a title text with an image as one detail item of the landing.
 */
package cyvatix.context.premium.feature.landing.v3.ui.model

import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.TextModel

data class DetailModel(val title: TextModel, val image: ImageModel)
