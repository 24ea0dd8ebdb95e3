package cyvatix.shared.ads.core.domain.entity

/**
 * The route that a brand-ticket ad request is targeted at.
 */
data class BrandTicketTargetingParams(
    val originCity: String,
    val destinationCity: String,
)
