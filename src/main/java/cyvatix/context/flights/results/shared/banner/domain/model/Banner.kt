package cyvatix.context.flights.results.shared.banner.domain.model

/** The banner over the results. */
sealed class Banner {
    /** An ad network's banner. */
    object AdMobBanner : Banner()
}
