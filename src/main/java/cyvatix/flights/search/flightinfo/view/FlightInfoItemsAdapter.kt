/*
 * Feeds flight info rows into a RecyclerView through a delegation adapter. Each row is drawn by
 * one of the delegates registered in init, some of which are built from the injected formatters
 * and baggage component, while the listener goes only to the operating-carrier warning delegate.
 * New lists arrive through setItems, which diffs them against the current list and notifies only
 * the positions that changed.
 */
package cyvatix.flights.search.flightinfo.view

import androidx.recyclerview.widget.DiffUtil
import cyvatix.flights.search.common.ui.BaggageDimensionsFormatter
import cyvatix.flights.search.flightinfo.di.FlightBaggageComponent
import cyvatix.flights.search.flightinfo.view.delegates.FlightAircraftDetailsDelegate
import cyvatix.flights.search.flightinfo.view.delegates.FlightAircraftHistoryDelegate
import cyvatix.flights.search.flightinfo.view.delegates.FlightAmenitiesDelegate
import cyvatix.flights.search.flightinfo.view.delegates.FlightInfoDisclaimerDelegate
import cyvatix.flights.search.flightinfo.view.delegates.FlightInfoEmptyDelegate
import cyvatix.flights.search.flightinfo.view.delegates.FlightInfoLoadingDelegate
import cyvatix.flights.search.flightinfo.view.delegates.FlightPunctualityDelegate
import cyvatix.flights.search.flightinfo.view.delegates.FlightSeatsDelegate
import cyvatix.flights.search.flightinfo.view.delegates.FlightWarningOperatingCarrierDelegate
import cyvatix.flights.search.flightinfo.view.delegates.baggage.FlightBaggageDelegate
import cyvatix.library.formatter.measure.size.SizeFormatter
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

internal class FlightInfoItemsAdapter(
    private val sizeFormatter: SizeFormatter,
    private val flightBaggageComponent: FlightBaggageComponent,
    private val baggageDimensionsFormatter: BaggageDimensionsFormatter,
    private val listener: () -> Unit
) : ListDelegationAdapter<List<FlightInfoViewItem>>() {

    init {
        delegatesManager
            .addDelegate(FlightAircraftDetailsDelegate())
            .addDelegate(FlightPunctualityDelegate())
            .addDelegate(FlightInfoDisclaimerDelegate())
            .addDelegate(FlightSeatsDelegate(sizeFormatter))
            .addDelegate(FlightAmenitiesDelegate())
            .addDelegate(FlightInfoLoadingDelegate())
            .addDelegate(FlightBaggageDelegate(flightBaggageComponent, baggageDimensionsFormatter))
            .addDelegate(FlightInfoEmptyDelegate())
            .addDelegate(FlightAircraftHistoryDelegate())
            .addDelegate(FlightWarningOperatingCarrierDelegate(listener))

        // Starts from an empty list so the first setItems has an old list to diff against.
        items = emptyList()
    }

    /**
     * The diff runs synchronously on the calling thread. The new list must be stored before the
     * updates are dispatched, so that the rebinding they trigger reads the new rows.
     */
    override fun setItems(items: List<FlightInfoViewItem>) {
        val oldList = this.items
        val result = DiffUtil.calculateDiff(FlightInfoDiffCallback(oldList, items))
        this.items = items
        result.dispatchUpdatesTo(this)
    }

    class FlightInfoDiffCallback(val oldList: List<FlightInfoViewItem>, val newList: List<FlightInfoViewItem>) : DiffUtil.Callback() {

        override fun getOldListSize() = oldList.size

        override fun getNewListSize() = newList.size

        /**
         * Rows match by subclass alone, so any two rows of the same type count as the same item.
         * For example, going from [FlightInfoLoading] to [FlightAircraftDetails,
         * FlightSeatsDetails] gives one removal and two insertions.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldList[oldItemPosition]::class == newList[newItemPosition]::class

        /**
         * Uses each row's equals: data classes compare their fields, and the singleton objects
         * always equal themselves. So a FlightSeatsDetails with a different FlightInfo is updated
         * in place.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldList[oldItemPosition] == newList[newItemPosition]
    }
}
