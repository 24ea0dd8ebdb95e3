package cyvatix.context.flights.general.shared.bannerconfiguration.api

import cyvatix.context.flights.general.shared.bannerconfiguration.api.model.BannerConfig

/** The results' banner setup for the user's region. */
interface GetBannerConfigurationUseCase {
    operator fun invoke(): BannerConfig
}
