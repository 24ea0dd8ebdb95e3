/*
 * Implements ResultsRouter by turning each navigation request from the results screen into a
 * fragment shown through one of three routers. Price chart, filters, ticket sharing and payment
 * methods go through appRouter as a modal bottom sheet or overlay, while ticket details open as a
 * full screen through navigator; both ticket screens come from ticketProductFragmentFactory with a
 * TicketProductTarget. Emergency details, the search form, notification settings and the premium
 * landing are passed straight to productRouter. The class keeps no state besides its injected
 * collaborators.
 */
package cyvatix.context.flights.results.product.navigation

import cyvatix.context.flights.results.feature.filters.presentation.FiltersFragment
import cyvatix.context.flights.results.feature.filters.presentation.FiltersInitialParams
import cyvatix.context.flights.results.feature.pricechart.presentation.PriceChartFragment
import cyvatix.context.flights.results.feature.pricechart.presentation.PriceChartInitialParams
import cyvatix.context.flights.results.feature.results.presentation.router.ResultsRouter
import cyvatix.context.flights.results.shared.emergencyinformer.details.di.EmergencyInformerDetailsInitialParams
import cyvatix.context.flights.ticket.feature.sharing.TicketSharingParams
import cyvatix.context.flights.ticket.shared.details.model.params.TicketInitialParams
import cyvatix.context.flights.ticket.shared.navigation.TicketProductFragmentFactory
import cyvatix.context.flights.ticket.shared.navigation.TicketProductTarget
import cyvatix.context.premium.shared.statistics.domain.entity.PremiumScreenSource
import cyvatix.context.profile.feature.paymentmethods.ui.PaymentMethodsArguments
import cyvatix.context.profile.feature.paymentmethods.ui.PaymentMethodsFragment
import cyvatix.context.profile.shared.paymentmethods.domain.entity.PaymentMethodsScreenSource
import cyvatix.context.subscriptions.product.ui.navigation.SubscriptionsRouter
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.flights.search.shared.searchparams.SearchType
import cyvatix.library.navigation.AppRouter
import cyvatix.shared.pricechart.domain.PriceChartParams
import cyvatix.shared.pricechart.filters.domain.PriceChartFilter
import cyvatix.shared.pricechart.filters.domain.PriceChartFilters

class ResultsRouterImpl(
    private val appRouter: AppRouter,
    private val productRouter: ResultsProductRouter,
    private val navigator: ResultsProductNavigator,
    private val ticketProductFragmentFactory: TicketProductFragmentFactory,
    private val subscriptionsRouter: SubscriptionsRouter
) : ResultsRouter {

    /**
     * Builds the chart parameters from the search itself; the chart opens as a modal bottom sheet
     * with a single Direct filter taken from isDirectFilterEnabled and no currency code.
     */
    override fun openPriceChart(searchSign: String, isDirectFilterEnabled: Boolean, searchParams: SearchParams) {
        val priceChartFilters = PriceChartFilters(
            filters = listOf(PriceChartFilter.Direct(isDirectFilterEnabled))
        )
        PriceChartFragment.create(
            PriceChartInitialParams(
                searchSign = searchSign,
                searchParams = searchParams,
                params = searchParams.run {
                    // Origin and dateFrom come from the first segment, and dateTo is set only when
                    // there are at least two segments: a one-way search with one segment gives a
                    // null end date, while a round trip with two gives the second segment's date.
                    // The two trailing positional arguments are passed as an empty set and false.
                    PriceChartParams(
                        origin = segments.first().origin,
                        destination = if (searchType == SearchType.COMPLEX) {
                            // For a COMPLEX search the destination is the last segment's, so A→B
                            // then B→C gives C; for every other type, round trips included, it is
                            // the first segment's destination.
                            segments.last()
                        } else {
                            segments.first()
                        }.destination,
                        isRoundTrip = searchType == SearchType.ROUND_TRIP,
                        passengers = passengers.paid,
                        dateFrom = segments.first().date,
                        dateTo = segments.takeIf { it.size > 1 }?.last()?.date,
                        emptySet(),
                        false,
                    )
                },
                currentFilters = priceChartFilters,
                currencyCode = null,
            )
        ).also { appRouter.openModalBottomSheet(it) }
    }

    /**
     * Filters open as an overlay keyed only by searchSign, with filters passed as null.
     */
    override fun openFilters(searchSign: String) {
        appRouter.addOverlay(
            FiltersFragment.create(
                FiltersInitialParams(searchSign = searchSign, filters = null)
            )
        )
    }

    override fun openTicket(params: TicketInitialParams) {
        navigator.openScreen(ticketProductFragmentFactory.create(TicketProductTarget.Details(params)))
    }

    override fun openEmergencyInformerDetails(params: EmergencyInformerDetailsInitialParams) {
        productRouter.openEmergencyInformerDetails(params)
    }

    override fun openSearchForm() {
        productRouter.openSearchForm()
    }

    override fun openTicketSharing(sharingParams: TicketSharingParams) {
        appRouter.addOverlay(ticketProductFragmentFactory.create(TicketProductTarget.Sharing(sharingParams)))
    }

    override fun openNotificationSettings() {
        productRouter.openNotificationSettings()
    }

    /**
     * The payment methods screen is always opened with PaymentMethodsScreenSource.SERP as its
     * source.
     */
    override fun openPaymentMethods() {
        appRouter.openOverlay(
            PaymentMethodsFragment.create(PaymentMethodsArguments(screenSource = PaymentMethodsScreenSource.SERP))
        )
    }

    override fun openPremiumLanding(source: PremiumScreenSource) {
        productRouter.openPremiumLanding(source)
    }
}
