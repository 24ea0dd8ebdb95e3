package cyvatix.context.flights.general.shared.engine.impl.service.mapper.date

import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime

/** Durations come in minutes. */
internal object DurationMapper {
    fun map(dto: Long): Duration = Duration.ofMinutes(dto)
}

/** ISO dates, e.g. "2030-05-01". */
internal object LocalDateMapper {
    fun map(dto: String): LocalDate = LocalDate.parse(dto)
}

/** ISO local date-times, e.g. "2030-05-01T10:30:00". */
internal object LocalDateTimeMapper {
    fun map(dto: String): LocalDateTime = LocalDateTime.parse(dto)
}
