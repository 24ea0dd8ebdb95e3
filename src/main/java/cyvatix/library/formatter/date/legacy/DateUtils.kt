package cyvatix.library.formatter.date.legacy

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Date helpers on java.util.Date for the older screens; the server format is "yyyy-MM-dd".
 */
object DateUtils {
    private const val SERVER_FORMAT = "yyyy-MM-dd"

    @JvmStatic
    fun getDateFromServerFormat(date: String): Date = SimpleDateFormat(SERVER_FORMAT, Locale.US).parse(date)!!

    /** Today's date where the day starts last on Earth (GMT−11), at the time of day of now. */
    @JvmStatic
    fun getCurrentDateInGMTMinus11Timezone(): Date {
        val there = Calendar.getInstance(TimeZone.getTimeZone("GMT-11"))
        return Calendar.getInstance().apply {
            set(there.get(Calendar.YEAR), there.get(Calendar.MONTH), there.get(Calendar.DAY_OF_MONTH))
        }.time
    }

    @JvmStatic
    fun convertDateToString(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(date)

    /** Whole days from [from] to [to], both in the server format. */
    @JvmStatic
    fun getDaysBetween(from: String, to: String): Int {
        val format = SimpleDateFormat(SERVER_FORMAT, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        return TimeUnit.MILLISECONDS.toDays(format.parse(to)!!.time - format.parse(from)!!.time).toInt()
    }

    @JvmStatic
    fun convertDateFromTo(date: String, fromPattern: String, toPattern: String): String =
        SimpleDateFormat(toPattern, Locale.getDefault()).format(SimpleDateFormat(fromPattern, Locale.US).parse(date)!!)

    /** Whether [date] (server format) is before today where the day starts last (GMT−11). */
    @JvmStatic
    fun isDateBeforeDateShiftLine(date: String): Boolean =
        date < convertDateToString(getCurrentDateInGMTMinus11Timezone(), SERVER_FORMAT)
}
