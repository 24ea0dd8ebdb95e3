/*
 * Declares what the notification screen gets from its component, a view model and a measure
 * formatter factory, and the factory that builds a component from the dependencies and a preset.
 */
package context.premium.feature.notification.ui.di

import context.premium.feature.notification.ui.PremiumNotificationFragment.Preset
import context.premium.feature.notification.ui.PremiumNotificationViewModel
import cyvatix.shared.formatter.measure.MeasureFormatterFactory

interface PremiumNotificationComponent {
    val viewModel: PremiumNotificationViewModel
    val measureFormatterFactory: MeasureFormatterFactory

    interface Factory {
        fun create(dependencies: PremiumNotificationDependencies, preset: Preset): PremiumNotificationComponent
    }
}
