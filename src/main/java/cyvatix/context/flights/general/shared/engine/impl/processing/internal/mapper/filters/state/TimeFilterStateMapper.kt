/*
 * Converts each time range DTO into a TimeFilterState by passing its min and max through
 * LocalDateTimeMapper.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.filters.state

import cyvatix.context.flights.general.shared.engine.impl.service.mapper.date.LocalDateTimeMapper
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.v3.filters.state.TimeFilterStateDto
import cyvatix.context.flights.general.shared.engine.model.filters.state.TimeFilterState

internal object TimeFilterStateMapper {
    fun map(dto: List<TimeFilterStateDto>): List<TimeFilterState> {
        // Output order matches input order, and ranges are neither merged nor validated against
        // each other.
        return dto.map { model ->
            TimeFilterState(
                min = LocalDateTimeMapper.map(model.min),
                max = LocalDateTimeMapper.map(model.max),
            )
        }
    }
}
