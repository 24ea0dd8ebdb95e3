/*
 * Turns a RateDto into one of four Rate kinds: fixed or percent, each as a single value or a
 * range.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.RateDto
import cyvatix.context.premium.shared.subscription.domain.entity.Rate
import cyvatix.shared.price.domain.entity.CurrencyCode

object RateMapper {
    /** The rate; null when its type is unknown or a fixed rate has no currency. */
    fun Rate(dto: RateDto): Rate? = when (dto.type) {
        "fixed" -> dto.currencyCode?.let(CurrencyCode::from)?.let { currencyCode ->
            when {
                // maxValue wins over value. For example, type fixed with min 5, max 20 and a
                // currency gives FixedRange(5, 20, currency), and minValue may be null.
                dto.maxValue != null -> Rate.FixedRange(dto.minValue, dto.maxValue, currencyCode)
                dto.value != null -> Rate.Fixed(dto.value, currencyCode)
                else -> null
            }
        }
        "percent" -> when {
            // Percent rates follow the same order with no currency: value 3 and no max gives
            // Percent(3).
            dto.maxValue != null -> Rate.PercentRange(dto.minValue, dto.maxValue)
            dto.value != null -> Rate.Percent(dto.value)
            else -> null
        }
        else -> null
    }
}
