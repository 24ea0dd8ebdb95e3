/*
 * What the hosting app must provide to the notification screen: a formatter factory, its router
 * and the renewal use case, each read by the component when needed.
 */
package context.premium.feature.notification.ui.di

import context.premium.feature.notification.ui.PremiumNotificationRouter
import cyvatix.context.premium.shared.subscription.domain.usecase.RenewSubscriptionUseCase
import cyvatix.shared.formatter.measure.MeasureFormatterFactory

interface PremiumNotificationDependencies {
    fun measureFormatterFactory(): MeasureFormatterFactory
    fun premiumNotificationRouter(): PremiumNotificationRouter
    fun renewSubscriptionUseCase(): RenewSubscriptionUseCase
}
