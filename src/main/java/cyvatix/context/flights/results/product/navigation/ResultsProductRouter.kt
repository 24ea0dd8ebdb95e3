package cyvatix.context.flights.results.product.navigation

import cyvatix.context.flights.results.shared.emergencyinformer.details.di.EmergencyInformerDetailsInitialParams
import cyvatix.context.premium.shared.statistics.domain.entity.PremiumScreenSource

/** The results' ways out to the other products of the app. */
interface ResultsProductRouter {
    fun openEmergencyInformerDetails(params: EmergencyInformerDetailsInitialParams)
    fun openSearchForm()
    fun openNotificationSettings()
    fun openPremiumLanding(source: PremiumScreenSource)
}
