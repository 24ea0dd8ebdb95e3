/*
 * Declares what the regular ticket screen's graph hands out: its presenter, plus the routers, use
 * cases, repositories and formatters that the screen's child views and sub-features ask for by
 * type. It extends TicketScreenComponent, so the flight-info, sharing and restriction accessors
 * shared with the subscription screen come with it. A graph is built only through Factory.create,
 * which binds the fragment module, the outside TicketDependencies and the screen's
 * TicketInitialParams together. The accessors here only expose what the graph already holds.
 */
package cyvatix.context.flights.ticket.feature.details.di

import com.ixdelia.utils.AppBuildInfo
import cyvatix.context.flights.general.shared.engine.repository.SearchRepository
import cyvatix.context.flights.ticket.feature.bankcardschooser.router.BankCardsChooserRouter
import cyvatix.context.flights.ticket.feature.bankcardschooser.usecase.GetBankCardsStateUseCase
import cyvatix.context.flights.ticket.feature.bankcardschooser.usecase.ObserveBankCardsStateUseCase
import cyvatix.context.flights.ticket.feature.details.presentation.presenter.TicketMosbyPresenter
import cyvatix.context.flights.ticket.feature.proposals.domain.ExternalProposalsActionProvider
import cyvatix.context.flights.ticket.feature.proposals.domain.GetTicketUseCase
import cyvatix.context.flights.ticket.feature.proposals.domain.ObserveTicketUseCase
import cyvatix.context.flights.ticket.feature.proposals.router.ProposalsRouter
import cyvatix.context.flights.ticket.shared.adapter.v2.usecase.ConvertAndRoundTicketPriceUseCase
import cyvatix.context.flights.ticket.shared.details.model.domain.usecase.UpdateTicketUseCase
import cyvatix.context.flights.ticket.shared.details.model.params.TicketInitialParams
import cyvatix.context.premium.shared.subscription.domain.repository.SubscriptionRepository
import cyvatix.context.profile.shared.paymentmethods.domain.repository.PaymentMethodsRepository
import cyvatix.flight.search.shared.view.cashbackinformer.CashbackInfoReducedViewModel
import cyvatix.flight.search.shared.view.cashbackinformer.CashbackInfoViewModel
import cyvatix.flights.search.statistics.params.common.SearchCommonParamsProvider
import cyvatix.library.formatter.price.PriceFormatter
import cyvatix.shared.auth.domain.repository.AuthRepository
import cyvatix.shared.currencies.CurrenciesRepository
import cyvatix.shared.formatter.numerical.NumericalFormatterFactory
import cyvatix.shared.priceutils.CurrencyPriceConverter
import cyvatix.shared.statistics.api.StatisticsTracker
import ru.cyvatix.di.FragmentModule
import ru.cyvatix.shared.region.domain.usecase.GetUserRegionOrDefaultUseCase

/**
 * The graph of one ticket screen: its presenter, and what the screens opened from it (flight info,
 * agencies, bank cards, cashback, sharing, restrictions) take from it.
 */
internal interface TicketComponent : TicketScreenComponent {
    /**
     * The entry point the screen uses to get its presenter out of this graph.
     */
    fun getPresenter(): TicketMosbyPresenter

    /**
     * These return factories, not view models, so the caller builds each cashback informer view
     * model with its own arguments.
     */
    fun getCashbackInfoViewModelFactory(): CashbackInfoViewModel.Factory
    fun getCashbackInfoReducedViewModelFactory(): CashbackInfoReducedViewModel.Factory
    /**
     * Same type as TicketScreenComponent.getAppBuildInfo, so both names resolve to the one
     * AppBuildInfo binding.
     */
    fun getBuildInfo(): AppBuildInfo
    fun getProposalsRouter(): ProposalsRouter
    fun getGetTicketUseCase(): GetTicketUseCase
    /**
     * TicketDependencies also declares this type, and create receives those dependencies, so the
     * graph can pass it on to child screens.
     */
    fun getGetUserRegionOrDefaultUseCase(): GetUserRegionOrDefaultUseCase
    fun getNumericalFormatterFactory(): NumericalFormatterFactory
    fun getPriceFormatter(): PriceFormatter
    fun getObserveTicketUseCase(): ObserveTicketUseCase
    fun getSubscriptionRepository(): SubscriptionRepository
    fun getAuthRepository(): AuthRepository
    fun getCurrencyPriceConverter(): CurrencyPriceConverter
    fun getCurrenciesRepository(): CurrenciesRepository
    /**
     * ProposalsModule in this package declares a provider of this type, and that provider builds a
     * new instance on each call.
     */
    fun getExternalProposalsActionProvider(): ExternalProposalsActionProvider
    fun getSearchRepository(): SearchRepository
    fun getStatisticsTracker(): StatisticsTracker
    fun getSearchCommonParamsProvider(): SearchCommonParamsProvider
    fun getPaymentMethodsRepository(): PaymentMethodsRepository
    /**
     * The same router type is declared in TicketDependencies; exposing it here lets the bank cards
     * chooser reach it through the ticket graph.
     */
    fun getBankCardsChooserRouter(): BankCardsChooserRouter
    /**
     * The accessor name leaves out "Ticket", but the type is ConvertAndRoundTicketPriceUseCase.
     * ConvertAndRoundTicketPriceUseCaseImpl implements it by passing the price unchanged to the
     * general converting and rounding use case.
     */
    fun getConvertAndRoundPriceUseCase(): ConvertAndRoundTicketPriceUseCase
    /**
     * GetBankCardsStateUseCaseImpl implements this type by reading the current ticket and throws
     * when none is loaded. The observing counterpart below skips emissions that have no ticket.
     */
    fun getGetBankCardsStateUseCase(): GetBankCardsStateUseCase
    fun getObserveBankCardsStateUseCase(): ObserveBankCardsStateUseCase
    /**
     * UpdateTicketUseCaseImpl implements this type and does nothing while the repository holds no
     * ticket.
     */
    fun getUpdateTicketUseCase(): UpdateTicketUseCase

    /**
     * A fun interface with a single create method, so these three inputs are the only way this
     * code offers to build a TicketComponent.
     */
    fun interface Factory {
        fun create(
            fragmentModule: FragmentModule,
            ticketDependencies: TicketDependencies,
            initialParams: TicketInitialParams,
        ): TicketComponent
    }
}
