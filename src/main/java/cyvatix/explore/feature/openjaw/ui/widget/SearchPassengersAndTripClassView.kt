/*
 * Shows a one-line summary of the selected passenger count and cabin class inside a
 * ConstraintLayout that inflates its own layout. Callers pass Passengers and TripClass to
 * updateView. updateView builds the text through composeTitle and getTripClassName, then writes it
 * to the title view and to the view's contentDescription.
 */
package cyvatix.explore.feature.openjaw.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import cyvatix.explore.feature.openjaw.R.layout
import cyvatix.explore.feature.openjaw.databinding.SearchPassengersViewBinding
import cyvatix.explore.feature.openjaw.ui.utils.PrioritizedTextBuilder
import cyvatix.flights.search.shared.searchparams.Passengers
import cyvatix.flights.search.shared.searchparams.TripClass
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.cyvatix.core.strings.R

class SearchPassengersAndTripClassView(
  context: Context,
  attrs: AttributeSet,
) : ConstraintLayout(context, attrs) {

  private val binding: SearchPassengersViewBinding by viewBinding()

  val prioritizedTextBuilder: PrioritizedTextBuilder =
    PrioritizedTextBuilder.createDefault(context.theme)

  init {
    (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
      .inflate(layout.search_passengers_view, this, true) as SearchPassengersAndTripClassView
  }

  fun updateView(
    passengers: Passengers,
    tripClass: TripClass,
  ) {
    val title = composeTitle(passengers, tripClass)

    binding.passengersTitle.text = title
    contentDescription = resources.getString(ru.cyvatix.core.strings.R.string.tb_passengers_selected, title)
  }

  fun composeTitle(passengers: Passengers, tripClass: TripClass): CharSequence {
    // passengers.all serves as both the plural selector and the format argument, so for 3 the
    // plural form for 3 is chosen and 3 is filled into it.
    val passengersText = resources.getQuantityString(
      ru.cyvatix.core.strings.R.plurals.label_passengers,
      passengers.all,
      passengers.all
    )
    val tripClassName = getTripClassName(tripClass)
    return prioritizedTextBuilder.getPrioritizedText(passengersText, tripClassName)
  }

  /**
   * The when covers all four classes with no else branch. Kotlin's lowercase() uses the invariant
   * locale, so the casing does not depend on the device locale.
   */
  fun getTripClassName(tripClass: TripClass): String = resources
    .getString(
      when (tripClass) {
        TripClass.ECONOMY -> ru.cyvatix.core.strings.R.string.label_trip_class_economy
        TripClass.BUSINESS -> ru.cyvatix.core.strings.R.string.label_trip_class_business
        TripClass.PREMIUM_ECONOMY -> ru.cyvatix.core.strings.R.string.label_trip_class_premium_economy
        TripClass.FIRST_CLASS -> ru.cyvatix.core.strings.R.string.subscriptions_price_alert_filter_first_class
      },
    )
    .lowercase()
}
