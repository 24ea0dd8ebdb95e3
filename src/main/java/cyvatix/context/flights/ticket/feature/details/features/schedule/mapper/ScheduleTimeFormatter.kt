package cyvatix.context.flights.ticket.feature.details.features.schedule.mapper

import android.app.Application
import android.text.format.DateFormat
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/** A schedule's departure time in the device's 12- or 24-hour clock. */
class ScheduleTimeFormatter(private val application: Application) {

    fun format(time: LocalTime): String =
        time.format(DateTimeFormatter.ofPattern(if (DateFormat.is24HourFormat(application)) "HH:mm" else "h:mm a"))
}
