/*
 * Turns HeaderTexts into an optional header model for the landing screen.
 */
package cyvatix.context.premium.feature.landing.v3.ui.mapper

import cyvatix.context.premium.feature.landing.v3.ui.model.HeaderTextsModel
import cyvatix.context.premium.shared.subscription.domain.entity.HeaderTexts
import cyvatix.library.android.resource.TextModel

internal object HeaderTextsModelMapper {

    fun HeaderTextsModel(
        headerTexts: HeaderTexts,
    ): HeaderTextsModel? {
        // No header when both texts are missing or blank
        return if (headerTexts.title.isNullOrBlank() && headerTexts.subtitle.isNullOrBlank()) {
            null
        } else {
            // At least one text is non-blank here, but the other may still be null or blank: null
            // stays null, while a blank string is still wrapped, so title "" with subtitle "Hi"
            // gives a raw empty title.
            HeaderTextsModel(
                title = headerTexts.title?.let { TextModel.Raw(it) },
                subtitle = headerTexts.subtitle?.let { TextModel.Raw(it) },
            )
        }
    }
}
