/*
 * One pager page per dialog: its title, header emojis and messages, in the order the mapper gives
 * them.
 */
package cyvatix.context.premium.feature.landing.v3.dialogs.ui.model

import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.TextModel

data class DialogModel(
    val title: TextModel,
    val emojis: List<ImageModel>,
    val messages: List<DialogMessage>,
) : DialogsPageModel
