/*
 * Converts a ScheduleDto into a Schedule by wrapping each ticket signature and reading both date
 * and time from one string.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper

import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.ScheduleDto
import cyvatix.context.flights.general.shared.engine.model.Schedule
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign

import java.time.LocalDateTime

internal fun Schedule(dto: ScheduleDto): Schedule {
    // dto.dateTime must be ISO local date-time text, or LocalDateTime.parse throws
    // DateTimeParseException; it is parsed once for each field.
    return Schedule(
        ticketSigns = dto.ticketSignatures.map(::TicketSign),
        dateTime = LocalDateTime.parse(dto.dateTime),
        time = LocalDateTime.parse(dto.dateTime).toLocalTime()
    )
}
