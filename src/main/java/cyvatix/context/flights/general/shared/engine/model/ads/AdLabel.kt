package cyvatix.context.flights.general.shared.engine.model.ads

/** The "ad" mark that a gate's paid proposal carries, with the advertiser's domain to show. */
data class AdLabel(val domain: String)
