/*
 * One walk's preview card inside WalksModel; it is not a section on its own.
 */
package cyvatix.context.premium.feature.subscription.ui.model

import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.TextModel

data class WalkPreviewModel(val id: String, val image: ImageModel, val title: TextModel, val place: TextModel)
