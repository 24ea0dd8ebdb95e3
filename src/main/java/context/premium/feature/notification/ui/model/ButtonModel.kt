/*
 * A button section with its style, its text and the action to send when it is tapped.
 */
package context.premium.feature.notification.ui.model

import context.premium.feature.notification.ui.PremiumNotificationViewAction
import cyvatix.library.android.resource.TextModel

data class ButtonModel(val style: Style, val model: TextModel, val action: PremiumNotificationViewAction) : NotificationSectionModel {
    enum class Style { PRIMARY, SECONDARY }
}
