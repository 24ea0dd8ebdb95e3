/*
 * Builds the component by hand: the factory keeps the dependencies and the preset, and each read
 * of viewModel makes a new PremiumNotificationViewModel from the preset and from the router and
 * renewal use case that the dependencies supply. measureFormatterFactory is passed through from
 * the dependencies on each read.
 */
package context.premium.feature.notification.ui.di

import context.premium.feature.notification.ui.PremiumNotificationFragment.Preset
import context.premium.feature.notification.ui.PremiumNotificationViewModel
import cyvatix.shared.formatter.measure.MeasureFormatterFactory

/** The component as Dagger would generate it. */
class DaggerPremiumNotificationComponent private constructor(
    private val dependencies: PremiumNotificationDependencies,
    private val preset: Preset,
) : PremiumNotificationComponent {

    /**
     * Nothing is cached here, so two reads give two separate view models.
     */
    override val viewModel: PremiumNotificationViewModel
        get() = PremiumNotificationViewModel(
            preset,
            dependencies.premiumNotificationRouter(),
            dependencies.renewSubscriptionUseCase(),
        )

    override val measureFormatterFactory: MeasureFormatterFactory
        get() = dependencies.measureFormatterFactory()

    private class Factory : PremiumNotificationComponent.Factory {
        override fun create(dependencies: PremiumNotificationDependencies, preset: Preset): PremiumNotificationComponent =
            DaggerPremiumNotificationComponent(dependencies, preset)
    }

    companion object {
        @JvmStatic
        fun factory(): PremiumNotificationComponent.Factory = Factory()
    }
}
