package cyvatix.context.trap.shared.premium.model.domain.entity

/**
 * Whether a guide's category (tab) is open to everyone or behind the premium paywall, and the
 * badge it wears; statisticsType names it in the analytics.
 */
data class CategoryPremiumConfig(val statisticsType: String, val availability: Availability, val badge: Badge?) {
    enum class Availability { AVAILABLE, PAYWALLED, UNKNOWN }
    enum class Badge { PLUS, MORE }
}
