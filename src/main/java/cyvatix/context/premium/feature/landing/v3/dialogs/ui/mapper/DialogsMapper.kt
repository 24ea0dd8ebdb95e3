/*
 * Turns a domain dialog and its messages into the pager's dialog model: raw strings become raw
 * text models and URLs become remote image models.
 */
package cyvatix.context.premium.feature.landing.v3.dialogs.ui.mapper

import cyvatix.context.premium.feature.landing.v3.dialogs.ui.model.DialogMessage
import cyvatix.context.premium.feature.landing.v3.dialogs.ui.model.DialogModel
import cyvatix.context.premium.shared.subscription.domain.entity.Dialog
import cyvatix.context.premium.shared.subscription.domain.entity.Message
import cyvatix.context.premium.shared.subscription.ui.mapper.EmojiMapper
import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.ImageUrl
import cyvatix.library.android.resource.TextModel

object DialogsMapper {
    /** [messages]: each message with whether it closes its sender's run. */
    fun DialogModel(dialog: Dialog, messages: List<Pair<Message, Boolean>>) = DialogModel(
        title = TextModel.Raw(dialog.title),
        emojis = dialog.emoji.map(EmojiMapper::ImageModel),
        messages = messages.map { (message, closing) -> DialogMessage(message, closing) },
    )

    /**
     * The avatar is built before the sender check, but only the support branches keep it.
     */
    private fun DialogMessage(message: Message, closing: Boolean): DialogMessage {
        val avatar = ImageModel.Remote(ImageUrl(message.avatarUrl))
        return when (message.sender) {
            // A user message becomes text whatever its type, and its closing flag is dropped.
            Message.Sender.USER -> DialogMessage.User.Text(TextModel.Raw(message.content))
            Message.Sender.SUPPORT -> when (message.type) {
                Message.Type.TEXT -> DialogMessage.SupportMessage.Text(avatar, TextModel.Raw(message.content), closing)
                Message.Type.STICKER ->
                    DialogMessage.SupportMessage.Sticker(avatar, ImageModel.Remote(ImageUrl(message.content)), closing)
            }
        }
    }
}
