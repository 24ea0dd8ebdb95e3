package cyvatix.context.flights.ticket.feature.details.di

import com.ixdelia.core.shortener.UrlShortener
import com.ixdelia.utils.AppBuildInfo
import com.ixdelia.utils.resources.StringProvider
import cyvatix.common.network.placeholders.domain.repository.UrlPlaceholdersRepository
import cyvatix.common.places.service.repository.PlacesRepository
import cyvatix.context.flights.general.shared.engine.usecase.result.GetSearchResultUseCase
import cyvatix.context.flights.general.shared.engine.usecase.result.ObserveSearchResultUseCase
import cyvatix.context.flights.general.shared.filters.api.data.FiltersRepository
import cyvatix.context.flights.general.shared.filters.api.domain.CalculateAndSaveFilteredResultsUseCase
import cyvatix.context.flights.general.shared.filters.api.domain.CreateHeadFilterUseCase
import cyvatix.context.flights.ticket.feature.details.presentation.presenter.SubscriptionTicketMosbyPresenter
import cyvatix.context.flights.ticket.feature.sharing.domain.repository.TicketSharingParamsRepository
import cyvatix.context.flights.ticket.feature.sharing.domain.repository.TicketSharingRepository
import cyvatix.context.flights.ticket.feature.sharing.view.TicketSharingImageGenerator
import cyvatix.context.flights.ticket.shared.details.model.params.TicketInitialParams
import cyvatix.flights.search.flightinfo.di.FlightInfoDependencies
import cyvatix.flights.search.shared.view.cashbackamount.presentation.CashbackAmountViewModel
import cyvatix.flights.search.statistics.SearchStatistics
import cyvatix.flights.search.virtualinterline.informer.presentation.VirtualInterlineInformerRouter
import cyvatix.library.clipboard.domain.ClipboardRepository
import cyvatix.library.navigation.AppRouter
import cyvatix.library.screenshotdetection.ScreenshotDetector
import cyvatix.shared.citizenship.api.UserCitizenshipRepository
import cyvatix.shared.currencies.CurrenciesRepository
import cyvatix.shared.currencies.CurrencyRatesRepository
import cyvatix.shared.formatter.measure.MeasureFormatterFactory
import cyvatix.shared.identification.data.repository.UserIdentificationPrefs
import cyvatix.shared.locale.domain.repository.CurrentLocaleRepository
import cyvatix.shared.notifications.NotificationUtils
import cyvatix.shared.travelrestrictions.restrictiondetails.domain.RestrictionDetailsStatistics
import cyvatix.shared.travelrestrictions.restrictiondetails.domain.repository.RestrictionsRepository
import ru.cyvatix.di.FragmentModule
import ru.cyvatix.shared.region.domain.repository.UserRegionRepository

/**
 * The graph of a price subscription's ticket screen: the ticket screen's, less the agencies, bank
 * cards, subscribe and banner parts, with the subscription's ticket and updates.
 */
internal interface SubscriptionTicketComponent : FlightInfoDependencies {
    fun getPresenter(): SubscriptionTicketMosbyPresenter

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
    fun getCashbackAmountViewModelFactory(): CashbackAmountViewModel.Factory
    fun getMeasureFormatterFactory(): MeasureFormatterFactory
    fun getScreenshotDetector(): ScreenshotDetector

    fun interface Factory {
        fun create(
            fragmentModule: FragmentModule,
            subscriptionTicketDependencies: SubscriptionTicketDependencies,
            initialParams: TicketInitialParams,
        ): SubscriptionTicketComponent
    }
}
