package cyvatix.context.flights.general.shared.bannerconfiguration.api.model

/** For the market [marketId]: what the top banner shows, and whether one stands at the bottom. */
data class BannerConfig(val marketId: String, val topPlacementType: TopPlacementType, val atTheBottom: Boolean)

enum class TopPlacementType { NETWORK, BRAND, NONE }
