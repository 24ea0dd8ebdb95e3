package cyvatix.context.premium.feature.traplanding.domain.usecase

import cyvatix.common.places.service.repository.PlacesRepository
import java.util.Locale
import kotlinx.coroutines.rx2.await

/** The name of the country of the city [iata], in the user's language. */
class GetCountryNameByIataUseCase(private val placesRepository: PlacesRepository) {
    suspend operator fun invoke(iata: String): String {
        val place = placesRepository.getPlaceByCityIataInSearchable(iata).await()
        return Locale("", place.countryCode).displayCountry
    }
}
