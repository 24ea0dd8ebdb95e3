package cyvatix.context.premium.feature.landing.v3.dialogs.ui.model

import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.TextModel

/** A message of a dialog; [SupportMessage.closingMessage]: the last of a run from the same sender. */
sealed interface DialogMessage {
    sealed interface SupportMessage : DialogMessage {
        val avatar: ImageModel
        val closingMessage: Boolean

        data class Text(override val avatar: ImageModel, val content: TextModel, override val closingMessage: Boolean) : SupportMessage

        data class Sticker(override val avatar: ImageModel, val image: ImageModel, override val closingMessage: Boolean) : SupportMessage
    }

    sealed interface User : DialogMessage {
        data class Text(val content: TextModel) : User
    }
}
