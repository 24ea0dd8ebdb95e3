package context.premium.feature.notification.ui.model

import context.premium.feature.notification.ui.PremiumNotificationViewAction
import cyvatix.library.android.resource.TextModel

/** The payment method that the subscription is paid with; a tap sends [action]. */
data class PaymentModel(val method: TextModel, val action: PremiumNotificationViewAction) : NotificationSectionModel
