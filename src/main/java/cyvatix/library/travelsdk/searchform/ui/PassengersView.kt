/*
 * Text view that shows the total passenger count of a search through a formatted string resource;
 * setData fills the text and keeps nothing else.
 */
package cyvatix.library.travelsdk.searchform.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import cyvatix.library.travelsdk.searchform.R
import cyvatix.library.travelsdk.searchform.domain.params.Passengers

/** The number of travellers of a search. */
class PassengersView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    fun setData(passengers: Passengers) {
        text = resources.getString(R.string.search_form_history_passengers, passengers.passengersCount)
    }
}
