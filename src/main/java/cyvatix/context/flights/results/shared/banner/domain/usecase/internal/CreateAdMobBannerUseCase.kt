/*
 * Decides whether the flight results get an AdMob banner. It returns the single Banner.AdMobBanner
 * value only when a feature flag and a remote config switch both allow the country banner
 * configuration and that configuration's top placement type is NETWORK. In every other case it
 * returns null.
 */
package cyvatix.context.flights.results.shared.banner.domain.usecase.internal

import cyvatix.context.flights.general.shared.bannerconfiguration.api.GetBannerConfigurationUseCase
import cyvatix.context.flights.general.shared.bannerconfiguration.api.model.TopPlacementType
import cyvatix.context.flights.results.shared.banner.domain.model.Banner
import com.ixdelia.core.featureflags.FeatureFlag
import com.ixdelia.core.featureflags.FeatureFlagsRepository
import ru.cyvatix.core.remoteconfig.AsRemoteConfigRepository

internal class CreateAdMobBannerUseCase(
    val getBannerConfiguration: GetBannerConfigurationUseCase,
    val featureFlagsRepository: FeatureFlagsRepository,
    val remoteConfigRepository: AsRemoteConfigRepository
) {

    operator fun invoke(): Banner.AdMobBanner? =
        Banner.AdMobBanner.takeIf {
            // The && evaluates shouldUseConfig first, so the banner configuration is not read
            // while either switch is off.
            shouldUseConfig() && getBannerConfiguration().topPlacementType == TopPlacementType.NETWORK
        }

    /**
     * Both switches must be on; turning off either one alone disables the banner.
     */
    fun shouldUseConfig(): Boolean =
        featureFlagsRepository.isEnabled(FeatureFlag.COUNTRY_BANNER_CONFIGURATION) &&
            remoteConfigRepository.isCountryBannerConfigurationEnabled()
}
