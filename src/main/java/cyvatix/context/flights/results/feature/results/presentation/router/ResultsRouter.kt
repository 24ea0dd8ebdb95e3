/*
 * Lists the navigation calls the results screen can make. ResultsComponent supplies the
 * implementation: its product router only logs the emergency-informer call and answers the
 * search-form call by stepping back in the app router.
 */
package cyvatix.context.flights.results.feature.results.presentation.router

import cyvatix.context.flights.results.shared.emergencyinformer.details.di.EmergencyInformerDetailsInitialParams
import cyvatix.context.flights.ticket.feature.sharing.TicketSharingParams
import cyvatix.context.flights.ticket.shared.details.model.params.TicketInitialParams
import cyvatix.context.premium.shared.statistics.domain.entity.PremiumScreenSource
import cyvatix.flights.search.shared.searchparams.SearchParams

/** Where the results screen leads. */
interface ResultsRouter {
    fun openPriceChart(searchSign: String, isDirectFilterEnabled: Boolean, searchParams: SearchParams)
    fun openFilters(searchSign: String)
    fun openTicket(params: TicketInitialParams)
    fun openEmergencyInformerDetails(params: EmergencyInformerDetailsInitialParams)
    fun openSearchForm()
    fun openTicketSharing(sharingParams: TicketSharingParams)
    fun openNotificationSettings()
    fun openPaymentMethods()
    fun openPremiumLanding(source: PremiumScreenSource)
}
