/*
 * Turns an optional price filter into the one-element range list that the request expects. Bounds
 * are converted from the default currency, except when search v3 is on.
 */
package cyvatix.context.flights.ticket.shared.service.data.mapper

import cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal.PriceFilter
import cyvatix.context.ticket.shared.service.type.FloatRange
import cyvatix.shared.priceutils.CurrencyPriceConverter

object PriceFilterRangeMapper {

  /**
   * Returns null when there is no price filter, and otherwise exactly one FloatRange. With no
   * params, the range is 0.0 up to Long.MAX_VALUE as a Double, about 9.22e18, before conversion.
   */
  fun PriceFilterRange(
    priceFilter: PriceFilter?,
    isSearchV3Enabled: Boolean,
    currencyPriceConverter: CurrencyPriceConverter,
  ): List<FloatRange>? {
    val params = priceFilter?.params
    return priceFilter?.let {
      listOfNotNull(
        FloatRange(
          minPrice = convertFilterValue(
            value = params?.start?.toDouble() ?: 0.0,
            isSearchV3Enabled = isSearchV3Enabled,
            currencyPriceConverter = currencyPriceConverter,
          ),
          maxPrice = convertFilterValue(
            value = params?.endInclusive?.toDouble() ?: Long.MAX_VALUE.toDouble(),
            isSearchV3Enabled = isSearchV3Enabled,
            currencyPriceConverter = currencyPriceConverter,
          ),
        ),
      )
    }
  }

  /**
   * With search v3 on, the value passes through unchanged. Otherwise it is treated as a
   * default-currency amount and converted by the converter.
   */
  fun convertFilterValue(
    value: Double,
    isSearchV3Enabled: Boolean,
    currencyPriceConverter: CurrencyPriceConverter,
  ): Double {
    return if (isSearchV3Enabled) {
      value
    } else {
      currencyPriceConverter.convertFromDefault(
        priceInDefaultCurrency = value,
      )
    }
  }
}
