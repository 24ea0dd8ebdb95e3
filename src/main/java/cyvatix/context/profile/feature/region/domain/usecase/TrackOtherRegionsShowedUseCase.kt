/*
 * Sends a statistics event when other regions are shown, with the current and suggested countries
 * plus the device signals: system region, SIM country, latest GeoIP country and VPN state. invoke
 * builds the parameters through createParameters and passes them with the event to the tracker, so
 * device signals are read at call time rather than passed in.
 */
package cyvatix.context.profile.feature.region.domain.usecase

import cyvatix.context.profile.feature.region.domain.entity.TrackOtherRegionsShowedEvent
import cyvatix.shared.statistics.api.StatisticsParam
import cyvatix.shared.statistics.api.StatisticsTracker
import ru.cyvatix.shared.region.domain.entity.CountryIso
import ru.cyvatix.shared.region.domain.entity.Region
import ru.cyvatix.shared.region.domain.repository.DeviceRegionRepository
import ru.cyvatix.shared.region.domain.repository.GeoIpRegionRepository
import ru.cyvatix.shared.region.domain.usecase.IsVpnEnabledUseCase

class TrackOtherRegionsShowedUseCase(
    private val deviceRegionRepository: DeviceRegionRepository,
    private val geoIpRegionRepository: GeoIpRegionRepository,
    private val isVpnEnabled: IsVpnEnabledUseCase,
    private val statisticsTracker: StatisticsTracker,
) {

    operator fun invoke(
        currentCountry: CountryIso?,
        suggestedCountries: List<Region>,
    ) {
        statisticsTracker.trackEvent(
            event = TrackOtherRegionsShowedEvent,
            params = createParameters(currentCountry, suggestedCountries),
        )
    }

    /**
     * Keys are plain strings, wrapped as CustomParam only at the top level, so geo_info stays a
     * nested string-keyed map. VPN is sent as "true" or "false", null codes stay as null values,
     * and suggested countries keep caller order.
     */
    private fun createParameters(
        currentCountry: CountryIso?,
        suggestedCountries: List<Region>,
    ): Map<StatisticsParam, Any?> = mapOf(
        "service" to "usercom",
        "current_country" to currentCountry?.code,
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
