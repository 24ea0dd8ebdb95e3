package cyvatix.context.flights.ticket.shared.di

import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.flights.ticket.feature.sharing.TicketSharingLauncher
import cyvatix.context.flights.ticket.feature.sharing.TicketSharingLauncherImpl
import cyvatix.context.flights.ticket.feature.sharing.data.TicketSharingRepositoryImpl
import cyvatix.context.flights.ticket.feature.sharing.di.TicketSharingDependencies
import cyvatix.context.flights.ticket.feature.sharing.domain.repository.TicketSharingParamsRepository
import cyvatix.context.flights.ticket.feature.sharing.domain.repository.TicketSharingRepository
import cyvatix.context.flights.ticket.feature.sharing.domain.usecase.GetTicketSharingOptionUseCase
import cyvatix.context.flights.ticket.feature.sharing.domain.usecase.IsTicketSharingEnabledUseCase
import cyvatix.context.flights.ticket.feature.sharing.domain.usecase.ShouldShareTicketByImageUseCase
import cyvatix.context.flights.ticket.feature.sharing.domain.usecase.params.PutTicketSharingParamsUseCase
import cyvatix.context.flights.ticket.feature.sharing.domain.usecase.url.GetTicketSharingUrlUseCase
import cyvatix.context.flights.ticket.feature.sharing.presentation.TicketSharingRouter
import cyvatix.context.flights.ticket.feature.sharing.presentation.delegates.ShareTicketUrlDelegate
import cyvatix.context.flights.ticket.feature.sharing.view.TicketSharingImageGenerator
import cyvatix.context.flights.ticket.shared.adapter.v2.usecase.ConvertAndRoundTicketPriceUseCase
import cyvatix.flights.search.statistics.SearchStatistics
import cyvatix.shared.priceutils.domain.ConvertAndRoundPriceUseCase

/**
 * The app-wide services of the ticket screens (the ticket, its agencies list, bank cards, sharing
 * and booking): TravelApp builds them once and hands them to the screens through its dependencies
 * provider; the ticket screens' components take them from here.
 */
class TicketSharedDependencies(private val app: TravelApp) : TicketSharingDependencies {

    /** A ticket's price in the user's currency, in whole units. */
    val convertAndRoundTicketPrice: ConvertAndRoundTicketPriceUseCase by lazy {
        val convertAndRoundPrice = ConvertAndRoundPriceUseCase(app.currencyPriceConverter, app.currenciesRepository)
        ConvertAndRoundTicketPriceUseCase { price -> convertAndRoundPrice(price) }
    }

    override val ticketSharingParamsRepository by lazy { TicketSharingParamsRepository() }
    override val ticketSharingRepository: TicketSharingRepository by lazy { TicketSharingRepositoryImpl(app) }
    override val ticketSharingImageGenerator by lazy { TicketSharingImageGenerator() }
    override val ticketSharingRouter by lazy { TicketSharingRouter(app) }
    override val searchStatistics: SearchStatistics get() = app.searchStatistics
    val isTicketSharingEnabled by lazy { IsTicketSharingEnabledUseCase(app.buildInfo) }

    /** Shares a ticket: an image sheet over the screens, or its link. */
    val ticketSharingLauncher: TicketSharingLauncher by lazy {
        TicketSharingLauncherImpl(
            getTicketSharingOption = GetTicketSharingOptionUseCase(isTicketSharingEnabled, ShouldShareTicketByImageUseCase()),
            putTicketSharingParams = PutTicketSharingParamsUseCase(ticketSharingParamsRepository),
            appRouter = app.appRouter,
            shareTicketUrl = ShareTicketUrlDelegate(
                GetTicketSharingUrlUseCase(ticketSharingRepository, app.buildInfo),
                app.searchStatistics,
                ticketSharingRouter,
            ),
        )
    }
}
