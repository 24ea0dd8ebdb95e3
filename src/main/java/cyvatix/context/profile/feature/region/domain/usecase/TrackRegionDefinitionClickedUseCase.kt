/*
 * Sends a statistics event when the user clicks region definition, with the current country, the
 * approved country, the suggested countries and device signals: system region, SIM country, latest
 * GeoIP country and VPN state. invoke delegates to createParameters and hands the result with the
 * event to the tracker, so device signals are read at the moment of the click.
 */
package cyvatix.context.profile.feature.region.domain.usecase

import cyvatix.context.profile.feature.region.domain.entity.TrackRegionDefinitionClickedEvent
import cyvatix.shared.statistics.api.StatisticsParam
import cyvatix.shared.statistics.api.StatisticsTracker
import ru.cyvatix.shared.region.domain.entity.CountryIso
import ru.cyvatix.shared.region.domain.entity.Region
import ru.cyvatix.shared.region.domain.repository.DeviceRegionRepository
import ru.cyvatix.shared.region.domain.repository.GeoIpRegionRepository
import ru.cyvatix.shared.region.domain.usecase.IsVpnEnabledUseCase

class TrackRegionDefinitionClickedUseCase(
    private val statisticsTracker: StatisticsTracker,
    private val deviceRegionRepository: DeviceRegionRepository,
    private val geoIpRegionRepository: GeoIpRegionRepository,
    private val isVpnEnabled: IsVpnEnabledUseCase,
) {

    /**
     * Both countries may be null; each is then sent as a null value under its key rather than left
     * out of the parameters.
     */
    operator fun invoke(
        currentCountry: CountryIso?,
        approvedCountry: CountryIso?,
        suggestedCountries: List<Region>,
    ) {
        statisticsTracker.trackEvent(
            event = TrackRegionDefinitionClickedEvent,
            params = createParameters(
                currentCountry = currentCountry,
                approvedCountry = approvedCountry,
                suggestedCountries = suggestedCountries,
            ),
        )
    }

    /**
     * Each top-level string key is wrapped as CustomParam by mapKeys, while geo_info stays a
     * nested map with plain string keys. VPN goes out as the string "true" or "false", a missing
     * SIM or GeoIP country becomes a null value, and suggested_probable_countries lists region
     * codes in the caller's order without removing duplicates.
     */
    private fun createParameters(
        currentCountry: CountryIso?,
        approvedCountry: CountryIso?,
        suggestedCountries: List<Region>,
    ): Map<StatisticsParam, Any?> = mapOf(
        "service" to "usercom",
        "current_country" to currentCountry?.code,
        "approved_country" to approvedCountry?.code,
        "geo_info" to mapOf(
            "DeviceRegionSettings" to deviceRegionRepository.getSystemRegion().country.code,
            "DeviceSIMCountry" to deviceRegionRepository.getSimCardRegion()?.code,
            "DeviceGeoIPCountry" to geoIpRegionRepository.getLatest()?.code,
            "VPN" to isVpnEnabled().toString(),
        ),
        "suggested_probable_countries" to suggestedCountries.map { it.country.code },
    )
        .mapKeys { (key, _) -> StatisticsParam.CustomParam(key) }
}
