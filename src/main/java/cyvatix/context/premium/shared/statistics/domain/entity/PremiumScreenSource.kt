package cyvatix.context.premium.shared.statistics.domain.entity

import kotlinx.serialization.Serializable

/** Where the user opened the premium screens from, as the statistics name it. */
@Serializable
enum class PremiumScreenSource(val value: String) {
    ONBOARDING_MORE_PROMO("onboarding_more_promo"),
    HOTELS_SEARCH_FORM("hotels_search_form"),
    FLIGHTS_RESULTS("flights_results"),
    PROFILE("profile"),
    DEEPLINK("deeplink"),
}
