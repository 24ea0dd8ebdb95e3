package cyvatix.library.travelsdk.searchform.navigation

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import cyvatix.flights.search.shared.searchparams.TripClass
import cyvatix.library.eventbus.BusProvider
import cyvatix.library.formatter.date.legacy.DateUtils
import cyvatix.library.travelsdk.searchform.R
import cyvatix.library.travelsdk.searchform.domain.params.Passengers
import cyvatix.library.travelsdk.searchform.events.AirportSelectedEvent
import cyvatix.library.travelsdk.searchform.events.PassengersChangedEvent
import cyvatix.library.travelsdk.searchform.events.TripClassSelectedEvent
import cyvatix.library.travelsdk.searchform.feature.airportselector.view.AirportPickerDialog
import cyvatix.library.travelsdk.searchform.feature.calendar.events.CalendarPickerDateSelectedEvent
import cyvatix.library.travelsdk.searchform.navigation.model.PassengersAndTripClassModel
import java.util.Calendar
import timber.log.Timber

/**
 * Opens the search form's pickers over [activity]. Each picker answers on [eventBus] with the
 * request code it was opened with.
 */
class SearchFormRouter(
    private val activity: FragmentActivity,
    private val eventBus: BusProvider,
) {

    /** Adults 1–9 and economy or business. */
    fun showPassengersAndTripClassView(model: PassengersAndTripClassModel) {
        val adults = NumberPicker(activity).apply {
            minValue = 1
            maxValue = 9
            value = model.passengers.adults.coerceIn(1, 9)
        }
        val classes = listOf(TripClass.ECONOMY, TripClass.BUSINESS)
        var tripClass = if (model.tripClass == TripClass.BUSINESS) TripClass.BUSINESS else TripClass.ECONOMY
        AlertDialog.Builder(activity)
            .setTitle(R.string.search_form_passengers_and_class)
            .setView(LinearLayout(activity).apply { addView(adults) })
            .setSingleChoiceItems(
                arrayOf(activity.getString(R.string.search_form_economy), activity.getString(R.string.search_form_business)),
                classes.indexOf(tripClass),
            ) { _, which -> tripClass = classes[which] }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                eventBus.post(PassengersChangedEvent(Passengers(adults.value, model.passengers.children, model.passengers.infants)))
                eventBus.post(TripClassSelectedEvent(tripClass.value))
            }
            .show()
    }

    fun openOriginAirportPickerScreen(requestCode: String) {
        AirportPickerDialog.newInstance(requestCode, AirportSelectedEvent.ORIGIN, skipAnywhereItem = true)
            .show(activity.supportFragmentManager, AirportPickerDialog.TAG)
    }

    /** From the form's autocomplete the "anywhere" choice is left out. */
    fun openDestinationAirportPickerScreen(requestCode: String, fromAutocomplete: Boolean) {
        AirportPickerDialog.newInstance(requestCode, AirportSelectedEvent.DESTINATION, skipAnywhereItem = fromAutocomplete)
            .show(activity.supportFragmentManager, AirportPickerDialog.TAG)
    }

    fun showSimpleSearchDepartureCalendarScreen(
        initialDateForCardIssues: String?,
        departDate: String?,
        datesWithPrices: List<String>,
        isReturnPartRequired: Boolean,
        showPricesInCalendar: Boolean,
        requestCode: String,
    ) = showCalendar(departDate, null, requestCode, CalendarPickerDateSelectedEvent.DEPART)

    fun showSimpleSearchReturnCalendarScreen(
        departDate: String?,
        returnDate: String?,
        initialDateForCardIssues: String?,
        datesWithPrices: List<String>,
        isReturnPartRequired: Boolean,
        showPricesInCalendar: Boolean,
        requestCode: String,
    ) = showCalendar(returnDate ?: departDate, departDate, requestCode, CalendarPickerDateSelectedEvent.RETURN)

    /** The results screen comes with the search engine; until then the started search is told. */
    fun showSearchingScreen(searchSign: String) {
        Timber.i("Search started: %s", searchSign)
        Toast.makeText(activity, R.string.search_form_search_started, Toast.LENGTH_SHORT).show()
    }

    /** Days from [firstDate] (else today) on; the picked day goes out as "yyyy-MM-dd". */
    private fun showCalendar(date: String?, firstDate: String?, requestCode: String, calendarType: Int) {
        val shown = Calendar.getInstance().apply { date?.let { time = DateUtils.getDateFromServerFormat(it) } }
        DatePickerDialog(
            activity,
            { _, year, month, day ->
                val picked = Calendar.getInstance().apply { set(year, month, day) }.time
                eventBus.post(CalendarPickerDateSelectedEvent(requestCode, DateUtils.convertDateToString(picked, "yyyy-MM-dd"), calendarType))
            },
            shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH),
        ).apply {
            datePicker.minDate = firstDate?.let { DateUtils.getDateFromServerFormat(it).time } ?: System.currentTimeMillis()
            show()
        }
    }
}
