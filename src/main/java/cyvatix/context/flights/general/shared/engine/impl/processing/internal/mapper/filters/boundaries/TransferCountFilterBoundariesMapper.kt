/*
 * Builds the domain transfer-count price map. Each value goes through the caller's price mapper,
 * and every integer key is kept as it is.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.filters.boundaries

internal object TransferCountFilterBoundariesMapper {
    fun <PriceDto, PriceDomain : Any> map(
        dto: Map<Int, PriceDto>,
        priceMapper: (PriceDto) -> PriceDomain,
    ): Map<Int, PriceDomain> = dto.mapValues { (_, model) -> priceMapper(model) }
}
