package cyvatix.context.premium.shared.statistics.domain.entity

/**
 * Where a premium screen or entry point was shown from, as the statistics name it.
 */
enum class PremiumScreenSource(val value: String) {
    ONBOARDING_MORE_PROMO("onboarding_more_promo"),
}
