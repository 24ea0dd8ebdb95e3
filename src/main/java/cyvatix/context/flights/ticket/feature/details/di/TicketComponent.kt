package cyvatix.context.flights.ticket.feature.details.di

import android.app.Application
import com.ixdelia.core.shortener.UrlShortener
import com.ixdelia.utils.AppBuildInfo
import com.ixdelia.utils.resources.StringProvider
import cyvatix.common.network.placeholders.domain.repository.UrlPlaceholdersRepository
import cyvatix.common.places.service.repository.PlacesRepository
import cyvatix.context.flights.general.shared.engine.repository.SearchRepository
import cyvatix.context.flights.general.shared.engine.usecase.result.GetSearchResultUseCase
import cyvatix.context.flights.general.shared.engine.usecase.result.ObserveSearchResultUseCase
import cyvatix.context.flights.general.shared.filters.api.data.FiltersRepository
import cyvatix.context.flights.general.shared.filters.api.domain.CalculateAndSaveFilteredResultsUseCase
import cyvatix.context.flights.general.shared.filters.api.domain.CreateHeadFilterUseCase
import cyvatix.context.flights.ticket.feature.bankcardschooser.router.BankCardsChooserRouter
import cyvatix.context.flights.ticket.feature.bankcardschooser.usecase.GetBankCardsStateUseCase
import cyvatix.context.flights.ticket.feature.bankcardschooser.usecase.ObserveBankCardsStateUseCase
import cyvatix.context.flights.ticket.feature.details.presentation.presenter.TicketMosbyPresenter
import cyvatix.context.flights.ticket.feature.proposals.domain.ExternalProposalsActionProvider
import cyvatix.context.flights.ticket.feature.proposals.domain.GetTicketUseCase
import cyvatix.context.flights.ticket.feature.proposals.domain.ObserveTicketUseCase
import cyvatix.context.flights.ticket.feature.proposals.router.ProposalsRouter
import cyvatix.context.flights.ticket.feature.sharing.domain.repository.TicketSharingParamsRepository
import cyvatix.context.flights.ticket.feature.sharing.domain.repository.TicketSharingRepository
import cyvatix.context.flights.ticket.feature.sharing.view.TicketSharingImageGenerator
import cyvatix.context.flights.ticket.shared.adapter.v2.usecase.ConvertAndRoundTicketPriceUseCase
import cyvatix.context.flights.ticket.shared.details.model.domain.usecase.UpdateTicketUseCase
import cyvatix.context.flights.ticket.shared.details.model.params.TicketInitialParams
import cyvatix.context.premium.shared.subscription.domain.repository.SubscriptionRepository
import cyvatix.context.profile.shared.paymentmethods.domain.repository.PaymentMethodsRepository
import cyvatix.flight.search.shared.view.cashbackinformer.CashbackInfoReducedViewModel
import cyvatix.flight.search.shared.view.cashbackinformer.CashbackInfoViewModel
import cyvatix.flights.search.flightinfo.di.FlightInfoDependencies
import cyvatix.flights.search.shared.view.cashbackamount.presentation.CashbackAmountViewModel
import cyvatix.flights.search.statistics.SearchStatistics
import cyvatix.flights.search.statistics.params.common.SearchCommonParamsProvider
import cyvatix.flights.search.virtualinterline.informer.presentation.VirtualInterlineInformerRouter
import cyvatix.library.clipboard.domain.ClipboardRepository
import cyvatix.library.formatter.price.PriceFormatter
import cyvatix.library.navigation.AppRouter
import cyvatix.library.screenshotdetection.ScreenshotDetector
import cyvatix.shared.auth.domain.repository.AuthRepository
import cyvatix.shared.citizenship.api.UserCitizenshipRepository
import cyvatix.shared.currencies.CurrenciesRepository
import cyvatix.shared.currencies.CurrencyRatesRepository
import cyvatix.shared.formatter.measure.MeasureFormatterFactory
import cyvatix.shared.formatter.numerical.NumericalFormatterFactory
import cyvatix.shared.identification.data.repository.UserIdentificationPrefs
import cyvatix.shared.locale.domain.repository.CurrentLocaleRepository
import cyvatix.shared.notifications.NotificationUtils
import cyvatix.shared.priceutils.CurrencyPriceConverter
import cyvatix.shared.statistics.api.StatisticsTracker
import cyvatix.shared.travelrestrictions.restrictiondetails.domain.RestrictionDetailsStatistics
import cyvatix.shared.travelrestrictions.restrictiondetails.domain.repository.RestrictionsRepository
import ru.cyvatix.abtests.AbTestRepository
import ru.cyvatix.di.FragmentModule
import ru.cyvatix.shared.region.domain.repository.UserRegionRepository
import ru.cyvatix.shared.region.domain.usecase.GetUserRegionOrDefaultUseCase

/**
 * The graph of one ticket screen: its presenter, and what the screens opened from it (flight info,
 * agencies, bank cards, cashback, sharing, restrictions) take from it.
 */
internal interface TicketComponent : FlightInfoDependencies {
    fun getPresenter(): TicketMosbyPresenter

    fun appRouter(): AppRouter
    fun placesRepository(): PlacesRepository
    fun restrictionsRepository(): RestrictionsRepository
    fun restrictionDetailsStatistics(): RestrictionDetailsStatistics
    fun userCitizenshipRepository(): UserCitizenshipRepository
    fun getAppRouter(): AppRouter
    fun getAppBuildInfo(): AppBuildInfo
    fun getCurrentLocaleRepository(): CurrentLocaleRepository
    fun getClipboardRepository(): ClipboardRepository
    fun getNotificationUtils(): NotificationUtils
    fun getSearchStatistics(): SearchStatistics
    fun getTicketSharingImageGenerator(): TicketSharingImageGenerator
    fun getTicketSharingRepository(): TicketSharingRepository
    fun getTicketSharingParamsRepository(): TicketSharingParamsRepository
    fun getUrlPlaceholdersRepository(): UrlPlaceholdersRepository
    fun getUrlShortener(): UrlShortener
    fun getUserIdentificationPrefs(): UserIdentificationPrefs
    fun getUserRegionRepository(): UserRegionRepository
    fun filtersRepository(): FiltersRepository
    fun currenciesRepository(): CurrenciesRepository
    fun getSearchResultUseCase(): GetSearchResultUseCase
    fun observeSearchResultUseCase(): ObserveSearchResultUseCase
    fun calculateAndSaveFilteredResultsUseCase(): CalculateAndSaveFilteredResultsUseCase
    fun currencyRatesRepository(): CurrencyRatesRepository
    fun createHeadFilterUseCase(): CreateHeadFilterUseCase
    fun stringProvider(): StringProvider
    fun virtualInterlineInformerRouter(): VirtualInterlineInformerRouter
    fun searchStatistics(): SearchStatistics
    fun getCashbackInfoViewModelFactory(): CashbackInfoViewModel.Factory
    fun getCashbackInfoReducedViewModelFactory(): CashbackInfoReducedViewModel.Factory
    fun getCashbackAmountViewModelFactory(): CashbackAmountViewModel.Factory
    fun getBuildInfo(): AppBuildInfo
    fun getProposalsRouter(): ProposalsRouter
    fun getGetTicketUseCase(): GetTicketUseCase
    fun getGetUserRegionOrDefaultUseCase(): GetUserRegionOrDefaultUseCase
    fun getNumericalFormatterFactory(): NumericalFormatterFactory
    fun getPriceFormatter(): PriceFormatter
    fun getObserveTicketUseCase(): ObserveTicketUseCase
    fun getSubscriptionRepository(): SubscriptionRepository
    fun getAuthRepository(): AuthRepository
    fun getCurrencyPriceConverter(): CurrencyPriceConverter
    fun getCurrenciesRepository(): CurrenciesRepository
    fun getExternalProposalsActionProvider(): ExternalProposalsActionProvider
    fun getSearchRepository(): SearchRepository
    fun getStatisticsTracker(): StatisticsTracker
    fun getSearchCommonParamsProvider(): SearchCommonParamsProvider
    fun getPaymentMethodsRepository(): PaymentMethodsRepository
    fun getMeasureFormatterFactory(): MeasureFormatterFactory
    fun getBankCardsChooserRouter(): BankCardsChooserRouter
    fun getConvertAndRoundPriceUseCase(): ConvertAndRoundTicketPriceUseCase
    fun getGetBankCardsStateUseCase(): GetBankCardsStateUseCase
    fun getObserveBankCardsStateUseCase(): ObserveBankCardsStateUseCase
    fun getUpdateTicketUseCase(): UpdateTicketUseCase
    fun getScreenshotDetector(): ScreenshotDetector

    fun interface Factory {
        fun create(
            fragmentModule: FragmentModule,
            ticketDependencies: TicketDependencies,
            initialParams: TicketInitialParams,
        ): TicketComponent
    }
}
