/*
 * A text section: its text and whether it shows as a title or as body text.
 */
package context.premium.feature.notification.ui.model

import cyvatix.library.android.resource.TextModel

data class TextContentModel(val text: TextModel, val style: Style) : NotificationSectionModel {
    enum class Style { TITLE, BODY }
}
