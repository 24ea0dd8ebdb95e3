package cyvatix.library.travelsdk.searchform.feature.calendar.events

/**
 * A date ("yyyy-MM-dd") was picked in the calendar opened with [requestCode]; [calendarType] says
 * which date of the form it is ([DEPART] or [RETURN]).
 */
class CalendarPickerDateSelectedEvent(
    val requestCode: String,
    val date: String,
    val calendarType: Int,
) {
    companion object {
        const val DEPART = 0
        const val RETURN = 1
    }
}
