package cyvatix.context.flights.results.feature.results.di

import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.flights.general.shared.engine.impl.di.SearchEngineDependencies
import cyvatix.context.flights.results.feature.results.presentation.feature.items.ResultsFeature
import cyvatix.context.flights.results.feature.results.presentation.feature.items.SearchStatusResultsFeature
import cyvatix.context.flights.results.shared.banner.domain.usecase.internal.CreateAdMobBannerUseCase

/** What the results screen of a search is made of, from the app's services. */
class ResultsComponent(app: TravelApp) {

    private val engine = SearchEngineDependencies.get()

    val isDebug: Boolean = app.buildInfo.debug

    val features: List<ResultsFeature> = listOf(
        SearchStatusResultsFeature(engine.observeSearchStatus),
    )

    internal val createAdMobBanner = CreateAdMobBannerUseCase(
        getBannerConfiguration = engine.getBannerConfiguration,
        featureFlagsRepository = app.featureFlagsRepository,
        remoteConfigRepository = app.remoteConfigRepository,
    )
}
