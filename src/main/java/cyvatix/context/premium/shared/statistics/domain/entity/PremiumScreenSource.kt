package cyvatix.context.premium.shared.statistics.domain.entity

import kotlinx.serialization.Serializable

/** Where the user opened the premium screens from, for statistics. */
@Serializable
enum class PremiumScreenSource {
    ONBOARDING_MORE_PROMO,
    HOTELS_SEARCH_FORM,
    FLIGHTS_RESULTS,
    PROFILE,
    DEEPLINK,
}
