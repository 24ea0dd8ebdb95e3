/*
 * The pager's page after the dialogs, with its title, subtitle and image.
 */
package cyvatix.context.premium.feature.landing.v3.dialogs.ui.model

import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.TextModel

data class EasterEggModel(val title: TextModel, val subtitle: TextModel, val image: ImageModel) : DialogsPageModel
