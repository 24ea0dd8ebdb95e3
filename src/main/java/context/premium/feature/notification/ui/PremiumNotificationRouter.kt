package context.premium.feature.notification.ui

/**
 * Navigation the notification view model asks for; it passes a null offerId when no offer is
 * chosen.
 */
interface PremiumNotificationRouter {
    fun back()
    fun openLanding()
    fun openPayment(offerId: String?)
    fun openRenewError()
}
