/*
 * Converts each duration range DTO into a DurationFilterState by passing its min and max through
 * DurationMapper, keeping one state per input range.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.filters.state

import cyvatix.context.flights.general.shared.engine.impl.service.mapper.date.DurationMapper
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.v3.filters.state.DurationFilterStateDto
import cyvatix.context.flights.general.shared.engine.model.filters.state.DurationFilterState

internal object DurationFilterStateMapper {
    fun map(dto: List<DurationFilterStateDto>): List<DurationFilterState> {
        // Ranges keep their input order and are never merged or checked, so a range whose min
        // exceeds its max passes through unchanged.
        return dto.map { model ->
            DurationFilterState(
                min = DurationMapper.map(model.min),
                max = DurationMapper.map(model.max),
            )
        }
    }
}
