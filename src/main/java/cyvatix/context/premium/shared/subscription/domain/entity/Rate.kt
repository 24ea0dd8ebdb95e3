package cyvatix.context.premium.shared.subscription.domain.entity

import cyvatix.shared.price.domain.entity.CurrencyCode
import kotlinx.serialization.Serializable

/** A cashback rate: a fixed amount or a percentage, each alone or as a range. */
@Serializable
sealed interface Rate {
    @Serializable
    data class Fixed(val value: Double, val currencyCode: CurrencyCode) : Rate

    @Serializable
    data class FixedRange(val minValue: Double?, val maxValue: Double, val currencyCode: CurrencyCode) : Rate

    @Serializable
    data class Percent(val value: Double) : Rate

    @Serializable
    data class PercentRange(val minValue: Double?, val maxValue: Double) : Rate
}
