/*
 * Resolves which banner configuration applies to the current user. It fetches the full list,
 * matches an entry by market against the user's region code, and falls back to a fixed default
 * when nothing matches.
 */
package cyvatix.context.flights.general.shared.bannerconfiguration.impl.usecase

import cyvatix.context.flights.general.shared.bannerconfiguration.api.GetBannerConfigurationUseCase
import cyvatix.context.flights.general.shared.bannerconfiguration.api.model.BannerConfig
import cyvatix.context.flights.general.shared.bannerconfiguration.api.model.TopPlacementType
import ru.cyvatix.shared.region.domain.repository.UserRegionRepository

internal class GetBannerConfigurationUseCaseImpl(
    private val getBannerConfigurationList: GetBannerConfigurationListUseCase,
    private val userRegionRepository: UserRegionRepository,
) : GetBannerConfigurationUseCase {
    override fun invoke(): BannerConfig {
        // A null list is treated as empty, so the default is returned.
        val list = getBannerConfigurationList().orEmpty()
        // Picks the config whose market matches the user's current region
        val config = list.find { it.marketId == userRegionRepository.get()?.code }
        return config ?: defaultConfig
    }

    private companion object {
        /**
         * Fallback with an empty market id, network top placement and bottom placement enabled. It
         * is returned whenever no listed entry matches.
         */
        val defaultConfig: BannerConfig = BannerConfig(
            marketId = "",
            topPlacementType = TopPlacementType.NETWORK,
            atTheBottom = true,
        )
    }
}
