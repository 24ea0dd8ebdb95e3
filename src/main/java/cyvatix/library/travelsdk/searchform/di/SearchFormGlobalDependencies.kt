package cyvatix.library.travelsdk.searchform.di

import android.content.Context
import android.location.LocationManager
import androidx.fragment.app.FragmentActivity
import com.ixdelia.utils.AppBuildInfo
import com.ixdelia.utils.rx.RxSchedulers
import cyvatix.common.places.service.PlacesService
import cyvatix.common.places.service.repository.PlacesRepositoryImpl
import cyvatix.context.flights.general.shared.engine.impl.di.SearchEngineDependencies
import cyvatix.context.flights.general.shared.engine.usecase.StartSearchUseCase
import cyvatix.explore.feature.autocomplete.data.repository.AutocompleteSearchRepository
import cyvatix.explore.feature.autocomplete.data.repository.HistorySearchRepository
import cyvatix.explore.search.domain.usecase.GetFavouriteRouteUseCase
import cyvatix.explore.feature.autocomplete.domain.usecase.AreServicesEnabledUseCase
import cyvatix.explore.feature.autocomplete.domain.usecase.GetDestinationLegacyPlaceTypesUseCase
import cyvatix.explore.feature.autocomplete.domain.usecase.GetFavouriteDestinationUseCase
import cyvatix.explore.feature.autocomplete.domain.usecase.GetFavouriteOriginUseCase
import cyvatix.explore.feature.autocomplete.domain.usecase.GetFavouritePlaceUseCase
import cyvatix.explore.feature.autocomplete.domain.usecase.GetFilteredLegacyPlaceTypesUseCase
import cyvatix.explore.feature.autocomplete.domain.usecase.GetLastPickedPlacesUseCase
import cyvatix.explore.feature.autocomplete.domain.usecase.IsFavouritePlacesFeatureEnabledUseCase
import cyvatix.explore.feature.autocomplete.domain.usecase.IsHotTicketsAvailableUseCase
import cyvatix.explore.feature.autocomplete.domain.usecase.IsWeekendsAvailableUseCase
import cyvatix.explore.feature.autocomplete.mvi.actor.DefaultContentActor
import cyvatix.library.eventbus.BusProvider
import cyvatix.library.travelsdk.searchform.data.SearchParamsStorage
import cyvatix.library.travelsdk.searchform.feature.airportselector.data.LocationSearchRepository
import cyvatix.library.travelsdk.searchform.feature.airportselector.interactor.BuildOriginAutocompleteItemsUseCase
import cyvatix.library.travelsdk.searchform.feature.airportselector.interactor.GetCurrentOriginAutocompleteItemUseCase
import cyvatix.library.travelsdk.searchform.feature.airportselector.interactor.GetFavouriteDestinationAutocompletePlacesUseCase
import cyvatix.library.travelsdk.searchform.feature.airportselector.interactor.GetFavouriteOriginAutocompletePlacesUseCase
import cyvatix.library.travelsdk.searchform.feature.airportselector.interactor.SelectAirportInteractor
import cyvatix.library.travelsdk.searchform.feature.airportselector.repository.AutocompleteItemsRepository
import cyvatix.library.travelsdk.searchform.feature.airportselector.statistics.SendWhereLoadEventUseCase
import cyvatix.library.travelsdk.searchform.feature.calendar.interactor.CalendarPickerInteractor
import cyvatix.library.travelsdk.searchform.feature.countryselector.CountrySelectorAdapterComposer
import cyvatix.library.travelsdk.searchform.feature.countryselector.CountrySelectorInteractor
import cyvatix.library.travelsdk.searchform.feature.searchform.simple.data.minprices.CountrySelectorRepository
import cyvatix.library.travelsdk.searchform.feature.searchform.rootsearchform.interactor.CommonSearchViewInteractor
import cyvatix.library.travelsdk.searchform.feature.searchform.rootsearchform.presenter.SearchFormViewMosbyPresenter
import cyvatix.library.travelsdk.searchform.feature.searchform.simple.data.MinPricesRepository
import cyvatix.library.travelsdk.searchform.feature.searchform.simple.data.minprices.MinPricesService
import cyvatix.library.travelsdk.searchform.feature.searchform.simple.interactor.MinPricesInteractor
import cyvatix.library.travelsdk.searchform.feature.searchform.simple.interactor.SimpleSearchFormInteractor
import cyvatix.library.travelsdk.searchform.feature.searchform.simple.presenter.SimpleSearchFormMosbyPresenter
import cyvatix.shared.device.DeviceDataProvider
import cyvatix.shared.statistics.api.StatsPrefsRepository
import cyvatix.library.travelsdk.searchform.navigation.SearchFormRouter

/**
 * The search form's services, made once for the app by [init] at its start, and the makers of its
 * presenters and interactors.
 */
class SearchFormGlobalDependencies(private val context: Context, private val buildInfo: AppBuildInfo) {

    val preferences = context.getSharedPreferences("search_form", Context.MODE_PRIVATE)
    val eventBus: BusProvider = BusProvider.getInstance()
    val rxSchedulers = RxSchedulers()
    val deviceDataProvider = DeviceDataProvider(context)
    val searchParamsStorage = SearchParamsStorage(preferences)
    val placesService = PlacesService(buildInfo.placesServerUrl)
    val placesRepository = PlacesRepositoryImpl(placesService)
    val historySearchRepository = HistorySearchRepository(placesRepository, preferences)
    val minPricesRepository = MinPricesRepository(MinPricesService(buildInfo.minPricesServerUrl))
    val startSearchUseCase: StartSearchUseCase = SearchEngineDependencies.get().startSearchUseCase
    val sendWhereLoadEvent = SendWhereLoadEventUseCase()

    private val getFavouritePlace = GetFavouritePlaceUseCase(placesRepository)
    val getFavouriteOrigin = GetFavouriteOriginUseCase(GetFavouriteRouteUseCase(preferences), getFavouritePlace)
    val getFavouriteDestination = GetFavouriteDestinationUseCase(GetFavouriteRouteUseCase(preferences), getFavouritePlace)

    /** The start content of the explore autocomplete (services, last picked places, favourite), for its screen. */
    fun defaultContentActor() = DefaultContentActor(
        GetLastPickedPlacesUseCase(historySearchRepository),
        getFavouriteOrigin,
        getFavouriteDestination,
        IsFavouritePlacesFeatureEnabledUseCase(),
        AreServicesEnabledUseCase(buildInfo),
        buildInfo,
        IsWeekendsAvailableUseCase(buildInfo),
        IsHotTicketsAvailableUseCase(buildInfo),
    )

    /** The destination place types of the explore search, by their places-server names. */
    fun destinationPlaceTypes() = GetDestinationLegacyPlaceTypesUseCase(GetFilteredLegacyPlaceTypesUseCase(buildInfo))()

    private val commonSearchViewInteractor get() = CommonSearchViewInteractor(searchParamsStorage, deviceDataProvider)

    fun searchFormPresenter(view: android.view.View) =
        SearchFormViewMosbyPresenter(router(view), commonSearchViewInteractor, rxSchedulers)

    fun simpleSearchFormPresenter(view: android.view.View) = SimpleSearchFormMosbyPresenter(
        router(view),
        SimpleSearchFormInteractor(searchParamsStorage, startSearchUseCase, context.resources, placesRepository),
        commonSearchViewInteractor,
        MinPricesInteractor(minPricesRepository, placesRepository),
        StatsPrefsRepository(preferences),
        eventBus,
    )

    internal fun selectAirportInteractor() = SelectAirportInteractor(
        AutocompleteSearchRepository(placesService, historySearchRepository),
        deviceDataProvider,
        historySearchRepository,
        AutocompleteItemsRepository(),
        LocationSearchRepository(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager, placesService),
        GetFavouriteOriginAutocompletePlacesUseCase(getFavouriteOrigin),
        GetFavouriteDestinationAutocompletePlacesUseCase(getFavouriteDestination),
        GetFavouriteRouteUseCase(preferences),
        sendWhereLoadEvent,
        GetCurrentOriginAutocompleteItemUseCase(searchParamsStorage),
        BuildOriginAutocompleteItemsUseCase(),
    )

    /** Each calendar keeps its own dates; the FAQ flag lives in [preferences]. */
    fun calendarPickerInteractor() =
        CalendarPickerInteractor(preferences, minPricesRepository, searchParamsStorage, placesRepository, buildInfo)

    /** Each country selector keeps the first price answer it gets. */
    fun countrySelectorInteractor() = CountrySelectorInteractor(
        CountrySelectorRepository(MinPricesService(buildInfo.minPricesServerUrl)),
        placesRepository,
        CountrySelectorAdapterComposer(),
        searchParamsStorage,
    )

    private fun router(view: android.view.View): SearchFormRouter = SearchFormRouter(view.activity(), eventBus)

    private fun android.view.View.activity(): FragmentActivity {
        var current = context
        while (current !is FragmentActivity) current = (current as android.content.ContextWrapper).baseContext
        return current
    }

    companion object {
        private lateinit var instance: SearchFormGlobalDependencies

        @JvmStatic
        fun init(context: Context, buildInfo: AppBuildInfo) {
            instance = SearchFormGlobalDependencies(context.applicationContext, buildInfo)
        }

        @JvmStatic
        fun get(): SearchFormGlobalDependencies = instance
    }
}
