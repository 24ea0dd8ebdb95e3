/*
 * Parses each arrival-date string into a LocalDate with LocalDateMapper, keeping input order and
 * any duplicate dates.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.filters.state

import cyvatix.context.flights.general.shared.engine.impl.service.mapper.date.LocalDateMapper
import java.time.LocalDate

internal object ArrivalDateFilterStateMapper {
    fun map(dto: List<String>): List<LocalDate> {
        return dto.map { LocalDateMapper.map(it) }
    }
}
