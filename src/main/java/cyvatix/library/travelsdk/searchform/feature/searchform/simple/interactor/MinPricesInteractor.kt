/*
 * Loads min prices for the simple form's route through the repository, first turning its places
 * into city codes and its date strings into dates. Both preload methods share withRoute, which
 * reads the model only when the Single is subscribed and skips the repository when something is
 * missing.
 */
package cyvatix.library.travelsdk.searchform.feature.searchform.simple.interactor

import cyvatix.common.places.service.repository.BlockingPlacesRepository
import cyvatix.library.formatter.date.legacy.DateUtils
import cyvatix.library.travelsdk.searchform.domain.simple.SimpleSearchFormViewModel
import cyvatix.library.travelsdk.searchform.feature.searchform.simple.data.MinPricesRepository
import cyvatix.library.travelsdk.searchform.feature.searchform.simple.data.minprices.`object`.DatePrice
import io.reactivex.Single

/**
 * Loads the min prices of the form's route into the cache that the calendar reads: the depart
 * month, and the return month for a round trip. A form without both places and the date loads none.
 */
class MinPricesInteractor(
    private val minPricesRepository: MinPricesRepository,
    private val blockingPlacesRepository: BlockingPlacesRepository,
) {

    fun clearMinPricesCache() = minPricesRepository.clear()

    fun preloadDepartPrices(model: SimpleSearchFormViewModel): Single<List<DatePrice>> =
        withRoute(model, model.departDate) { origin, destination, depart ->
            minPricesRepository.getDepartPricesForMonth(origin, destination, true, depart, null)
        }

    fun preloadReturnPrices(model: SimpleSearchFormViewModel): Single<List<DatePrice>> =
        withRoute(model, model.returnDate ?: model.departDate) { origin, destination, returnMonth ->
            val depart = model.departDate?.let(DateUtils::getDateFromServerFormat)
            minPricesRepository.getReturnPricesForMonth(origin, destination, false, depart, returnMonth)
        }

    private fun withRoute(
        model: SimpleSearchFormViewModel,
        date: String?,
        load: (String, String, java.util.Date) -> Single<List<DatePrice>>,
    ): Single<List<DatePrice>> = Single.defer {
        val origin = model.departurePlace?.code
        val destination = model.arrivalPlace?.code
        // A missing origin, destination or date gives an empty list instead of an error.
        if (origin == null || destination == null || date == null) {
            Single.just(emptyList())
        } else {
            // The city code lookups block, so they run on whatever thread subscribes.
            load(
                blockingPlacesRepository.getCityCodeForIataSync(origin),
                blockingPlacesRepository.getCityCodeForIataSync(destination),
                DateUtils.getDateFromServerFormat(date),
            )
        }
    }
}
