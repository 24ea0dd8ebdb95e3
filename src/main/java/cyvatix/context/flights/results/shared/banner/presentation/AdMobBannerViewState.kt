package cyvatix.context.flights.results.shared.banner.presentation

/** In a debug build the banner asks for the network's test unit. */
data class AdMobBannerViewState(val isDebug: Boolean)
