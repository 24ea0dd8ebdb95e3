/*
 * Collects candidate countries from the saved user region, region detection, the SIM card, the
 * system region and the latest GeoIP result into one ordered list without repeats.
 */
package cyvatix.context.profile.feature.region.domain.usecase

import ru.cyvatix.shared.region.domain.entity.CountryIso
import ru.cyvatix.shared.region.domain.entity.DetectedUserRegion
import ru.cyvatix.shared.region.domain.repository.DeviceRegionRepository
import ru.cyvatix.shared.region.domain.repository.GeoIpRegionRepository
import ru.cyvatix.shared.region.domain.usecase.DetectUserRegionUseCase
import ru.cyvatix.shared.region.domain.usecase.GetUserRegionUseCase

class GetSuggestedCountriesUseCase(
    private val getUserRegion: GetUserRegionUseCase,
    private val detectUserRegion: DetectUserRegionUseCase,
    private val deviceRegionRepository: DeviceRegionRepository,
    private val geoIpRegionRepository: GeoIpRegionRepository,
) {

    operator fun invoke(): List<CountryIso> {
        val userRegion = getUserRegion()
        // Either detection outcome supplies a country: the detected one on Success, or the
        // fallback that an Undefined result carries.
        val country = when (val region = detectUserRegion()) {
            is DetectedUserRegion.Success -> region.country
            is DetectedUserRegion.Undefined -> region.fallbackCountry
        }

        // Source order sets priority: listOfNotNull drops missing sources and distinct keeps each
        // first occurrence, so a saved region equal to the SIM country appears once, first.
        return listOfNotNull(
            userRegion,
            country,
            deviceRegionRepository.getSimCardRegion(),
            deviceRegionRepository.getSystemRegion().country,
            geoIpRegionRepository.getLatest(),
        ).distinct()
    }
}
