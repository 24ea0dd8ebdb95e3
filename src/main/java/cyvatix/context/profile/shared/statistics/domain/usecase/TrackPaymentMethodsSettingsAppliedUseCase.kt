/*
 * Records a settings-applied statistics event when the user's payment method cards change, sending
 * the card names from before and after the change and the screen the change was made on. invoke
 * fills the event inside the tracker's builder block, and getSource converts the screen source
 * into the statistics source value.
 */
package cyvatix.context.profile.shared.statistics.domain.usecase

import cyvatix.context.profile.shared.paymentmethods.domain.entity.PaymentMethodsScreenSource
import cyvatix.context.profile.shared.statistics.domain.entity.TrackSettingAppliedParameters
import cyvatix.context.profile.shared.statistics.domain.entity.TrackSettingsAppliedEvent
import cyvatix.shared.guestia.domain.entity.paymentmethods.GuestiaBankCard
import cyvatix.shared.statistics.api.StatisticsTracker

class TrackPaymentMethodsSettingsAppliedUseCase(private val statisticsTracker: StatisticsTracker) {
    operator fun invoke(fromPaymentMethod: List<GuestiaBankCard>, toPaymentMethod: List<GuestiaBankCard>, source: PaymentMethodsScreenSource) {
        statisticsTracker.track(TrackSettingsAppliedEvent) {
            service = "usercom"
            // The receiver's source property has to be written as this.source because the source
            // parameter shadows it inside the lambda.
            this.source = getSource(source)
            settingType = TrackSettingAppliedParameters.SettingType.PAYMENT_METHODS
            // Only card names are sent, in list order, so an empty list on either side is sent as
            // an empty list.
            paymentMethodsChangedFrom = fromPaymentMethod.map(GuestiaBankCard::cardName)
            paymentMethodsChangedTo = toPaymentMethod.map(GuestiaBankCard::cardName)
        }
    }

    /**
     * The when has no else branch, so a new screen source value will not compile until it is
     * mapped here.
     */
    fun getSource(paymentMethodsSource: PaymentMethodsScreenSource): TrackSettingAppliedParameters.Source =
        when (paymentMethodsSource) {
            PaymentMethodsScreenSource.PROFILE -> TrackSettingAppliedParameters.Source.PROFILE
            PaymentMethodsScreenSource.SERP -> TrackSettingAppliedParameters.Source.SERP
        }
}
