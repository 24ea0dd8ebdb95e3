package cyvatix.context.flights.results.feature.pricechart.presentation

import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.shared.pricechart.domain.PriceChartParams
import cyvatix.shared.pricechart.filters.domain.PriceChartFilters

/** The price chart of the search [searchSign]: its route [params], the chart's filters and currency (the user's if null). */
data class PriceChartInitialParams(
    val searchSign: String,
    val searchParams: SearchParams,
    val params: PriceChartParams,
    val currentFilters: PriceChartFilters,
    val currencyCode: String?,
) : java.io.Serializable
