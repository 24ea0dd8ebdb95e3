package context.premium.feature.notification.ui

/**
 * Taps on the notification screen; the view model's handleAction turns each one into a router
 * call, a result event or a renewal.
 */
sealed interface PremiumNotificationViewAction {
    object BackClicked : PremiumNotificationViewAction
    object DoneClicked : PremiumNotificationViewAction
    object SubscribeClicked : PremiumNotificationViewAction
    object RenewClicked : PremiumNotificationViewAction
    object ChangePaymentMethodClicked : PremiumNotificationViewAction
}
