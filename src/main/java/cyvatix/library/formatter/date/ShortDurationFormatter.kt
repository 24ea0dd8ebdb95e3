/*
 * Rounds a Duration to a compact localized hours or minutes string. Under one hour it shows whole
 * minutes, from one to under eight hours it rounds to the nearest half hour, and from eight hours
 * it rounds to whole hours.
 */
package cyvatix.library.formatter.date

import android.app.Application
import android.content.res.Resources
import java.time.Duration
import ru.cyvatix.core.strings.R

@Suppress("MagicNumber")
class ShortDurationFormatter(
    private val application: Application
) {

    fun format(duration: Duration): String {
        val resources = application.resources
        val hours = duration.toHours().toInt()
        val minutes = (duration.toMinutes() % 60).toInt()

        return when {
            hours == 0 -> buildMinutesString(resources, minutes)
            // From 1h00 to 1h29 the result is always 1 hour, so 1h20 never becomes 1.5.
            hours == 1 && minutes < 30 -> buildHoursString(resources, 1)
            // From 30 minutes up, rounds up, so 8h30 gives 9 and 8h29 gives 8.
            hours >= 8 -> buildHoursString(resources, if (minutes >= 30) hours + 1 else hours)
            else -> buildHalfHoursString(resources, hours, minutes)
        }
    }

    /**
     * Rounds to the nearest half hour: 2h10 gives 2, 2h20 gives 2.5, and 2h50 gives 3.
     */
    private fun buildHalfHoursString(resources: Resources, hours: Int, minutes: Int): String {
        val partialMinutes = minutes % 60
        return when {
            partialMinutes in (0 until 16) -> buildHoursString(resources, hours)
            partialMinutes in (16 until 46) -> buildHoursString(resources, hours + 0.5)
            partialMinutes in (46 until 60) -> buildHoursString(resources, hours + 1)
            else -> throw IllegalStateException("")
        }
    }

    /**
     * A Number parameter lets both whole and half-hour values like 2.5 be passed to the format.
     */
    private fun buildHoursString(resources: Resources, hours: Number) =
        resources.getString(R.string.format_time_hours, hours)

    private fun buildMinutesString(resources: Resources, minutes: Number) =
        resources.getString(R.string.format_time_minutes, minutes)
}
