/*
 * Copies each price range DTO into a PriceItemFilterState, one state per input range and in the
 * same order.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.filters.state

import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.v3.filters.state.PriceItemFilterStateDto
import cyvatix.context.flights.general.shared.engine.model.filters.state.PriceItemFilterState

internal object PriceFilterStateMapper {
    fun map(dto: List<PriceItemFilterStateDto>): List<PriceItemFilterState> {
        // Unlike the time and duration mappers, min and max are passed through without conversion.
        return dto.map { model ->
            PriceItemFilterState(
                min = model.min,
                max = model.max,
            )
        }
    }
}
