/*
 * Maps one DialogsPreview entity to a travel consultant dialog preview. Each emoji goes through
 * EmojiMapper, and the label's avatar URL and text become a remote image and raw text.
 */
package cyvatix.context.premium.feature.landing.v3.ui.mapper

import cyvatix.context.premium.feature.landing.v3.ui.model.TravelConsultantSectionModel
import cyvatix.context.premium.shared.subscription.domain.entity.DialogsPreview
import cyvatix.context.premium.shared.subscription.domain.entity.LabelType
import cyvatix.context.premium.shared.subscription.ui.mapper.EmojiMapper
import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.ImageUrl
import cyvatix.library.android.resource.TextModel

internal object DialogPreviewMapper {

    fun DialogPreview(
        model: DialogsPreview,
    ): TravelConsultantSectionModel.DialogPreview {
        return TravelConsultantSectionModel.DialogPreview(
            id = model.id,
            emojis = model.emoji.map(EmojiMapper::ImageModel),
            message = TextModel.Raw(model.message),
            avatar = ImageModel.Remote(ImageUrl(model.label.avatarUrl)),
            text = TextModel.Raw(model.label.text),
            responseAnimation = when (model.label.type) {
                // Only a TYPING label gets a response animation; a STATIC or missing type yields
                // null, so no animation is set.
                LabelType.TYPING -> TravelConsultantSectionModel.DialogPreview.ResponseAnimation.TYPING
                LabelType.STATIC, null -> null
            },
        )
    }
}
