/*
 * Rebuilds a country-keyed price map. Each string key is converted through CountryCodeMapper, and
 * each value goes through the caller-supplied price mapper.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.filters.boundaries

import cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.CountryCodeMapper
import cyvatix.shared.places.CountryCode

internal object TransferCountriesFilterBoundariesMapper {
    fun <PriceDto, PriceDomain : Any> map(
        dto: Map<String, PriceDto>,
        priceMapper: (PriceDto) -> PriceDomain,
    ): Map<CountryCode, PriceDomain> = dto.entries.associate { (countryCode, model) ->
        CountryCodeMapper.map(countryCode) to priceMapper(model)
    }
}
