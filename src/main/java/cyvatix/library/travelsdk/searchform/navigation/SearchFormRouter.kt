/*
 * Shows the search form's dialogs over one activity and opens the results screen. The passengers
 * and class dialog posts its answer as events straight to the bus, while the airport and calendar
 * pickers are dialog fragments given a request code and shown through the activity's fragment
 * manager under their own tags. Results open through the application's router, keyed by the search
 * sign.
 */
package cyvatix.library.travelsdk.searchform.navigation

import android.app.AlertDialog
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.fragment.app.FragmentActivity
import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.flights.results.feature.results.ui.ResultsFragment
import cyvatix.flights.search.shared.searchparams.TripClass
import cyvatix.library.eventbus.BusProvider
import cyvatix.library.travelsdk.searchform.R
import cyvatix.library.travelsdk.searchform.domain.params.Passengers
import cyvatix.library.travelsdk.searchform.events.AirportSelectedEvent
import cyvatix.library.travelsdk.searchform.events.PassengersChangedEvent
import cyvatix.library.travelsdk.searchform.events.TripClassSelectedEvent
import cyvatix.library.travelsdk.searchform.feature.airportselector.view.AirportPickerDialog
import cyvatix.library.travelsdk.searchform.feature.calendar.events.CalendarPickerDateSelectedEvent
import cyvatix.library.travelsdk.searchform.feature.calendar.view.CalendarPickerDialog
import cyvatix.library.travelsdk.searchform.navigation.model.PassengersAndTripClassModel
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
            // The picker opens on the model's adult count clamped into its range, so 0 opens at 1
            // and 12 opens at 9.
            value = model.passengers.adults.coerceIn(1, 9)
        }
        val classes = listOf(TripClass.ECONOMY, TripClass.BUSINESS)
        // Any class other than business starts on economy; the list above fixes index 0 as economy
        // and index 1 as business for the radio items.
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
                // Only the OK button posts, passengers first and then the class; dismissing the
                // dialog posts nothing, and children and infants pass through unchanged.
                eventBus.post(TripClassSelectedEvent(tripClass.value))
            }
            .show()
    }

    fun openOriginAirportPickerScreen(requestCode: String) {
        // The origin picker always hides the anywhere choice.
        AirportPickerDialog.newInstance(requestCode, AirportSelectedEvent.ORIGIN, skipAnywhereItem = true)
            .show(activity.supportFragmentManager, AirportPickerDialog.TAG)
    }

    /** From the form's autocomplete the "anywhere" choice is left out. */
    fun openDestinationAirportPickerScreen(requestCode: String, fromAutocomplete: Boolean) {
        AirportPickerDialog.newInstance(requestCode, AirportSelectedEvent.DESTINATION, skipAnywhereItem = fromAutocomplete)
            .show(activity.supportFragmentManager, AirportPickerDialog.TAG)
    }

    /**
     * The depart calendar has no earlier bound, so null goes where the return calendar passes the
     * departure date.
     */
    fun showSimpleSearchDepartureCalendarScreen(
        initialDateForCardIssues: String?,
        departDate: String?,
        datesWithPrices: List<String>,
        isReturnPartRequired: Boolean,
        showPricesInCalendar: Boolean,
        requestCode: String,
    ) = CalendarPickerDialog.newInstance(
        requestCode, CalendarPickerDateSelectedEvent.DEPART, datesWithPrices, null, isReturnPartRequired, showPricesInCalendar,
    ).show(activity.supportFragmentManager, CalendarPickerDialog.TAG)

    /** Days from the departure on. */
    fun showSimpleSearchReturnCalendarScreen(
        departDate: String?,
        returnDate: String?,
        initialDateForCardIssues: String?,
        datesWithPrices: List<String>,
        isReturnPartRequired: Boolean,
        showPricesInCalendar: Boolean,
        requestCode: String,
    ) = CalendarPickerDialog.newInstance(
        requestCode, CalendarPickerDateSelectedEvent.RETURN, datesWithPrices, departDate, isReturnPartRequired, showPricesInCalendar,
    ).show(activity.supportFragmentManager, CalendarPickerDialog.TAG)

    /** The results screen comes with the search engine; until then the started search is told. */
    /** Opens the results of the search that has just started, in the Flights tab. */
    fun showSearchingScreen(searchSign: String) {
        // Logs the sign, then needs the application to be a TravelApp; any other application class
        // makes the cast throw.
        Timber.i("Search started: %s", searchSign)
        (activity.application as TravelApp).appRouter.openScreen(ResultsFragment.create(searchSign))
    }
}
