/*
 * Holds one departure in a direct-flight schedule: the tickets that leave then, with their
 * date-time and time.
 */
package cyvatix.context.flights.general.shared.engine.model

import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import java.time.LocalDateTime
import java.time.LocalTime

data class Schedule(val ticketSigns: List<TicketSign>, val dateTime: LocalDateTime, val time: LocalTime)
