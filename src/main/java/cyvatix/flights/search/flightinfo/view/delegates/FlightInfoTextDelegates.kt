/*
 * Adapter delegates for rows with fixed content: a loading spinner, the empty text and the
 * disclaimer. FlightInfoSingleViewDelegate matches one exact item by equality and creates a view
 * for each holder, padded by dpToPx(16f) on all sides. It binds nothing. FlightInfoTextDelegate
 * fills that view with a string resource, and the three concrete classes choose the item and the
 * view.
 */
package cyvatix.flights.search.flightinfo.view.delegates

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import cyvatix.common.ui.util.getString
import cyvatix.flights.search.flightinfo.view.FlightInfoViewItem
import cyvatix.library.android.view.dpToPx
import ru.cyvatix.core.strings.R

/** A row of one [item] object, shown as one padded view that [createView] makes. */
internal abstract class FlightInfoSingleViewDelegate(
    private val item: FlightInfoViewItem,
) : AbsListItemAdapterDelegate<FlightInfoViewItem, FlightInfoViewItem, FlightInfoSingleViewDelegate.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    abstract fun createView(parent: ViewGroup): View

    /**
     * Compares by equality with the fixed item, so each subclass claims only its own item.
     */
    override fun isForViewType(item: FlightInfoViewItem, items: MutableList<FlightInfoViewItem>, position: Int) = item == this.item

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(
        createView(parent).apply {
            val padding = parent.dpToPx(16f)
            setPadding(padding, padding, padding, padding)
        }
    )

    /**
     * There is nothing to bind, because the view gets all of its content in createView.
     */
    override fun onBindViewHolder(item: FlightInfoViewItem, holder: ViewHolder, payloads: MutableList<Any>) = Unit
}

/** A row of one line of text. */
internal abstract class FlightInfoTextDelegate(item: FlightInfoViewItem, @StringRes private val text: Int) :
    FlightInfoSingleViewDelegate(item) {
    override fun createView(parent: ViewGroup): View = TextView(parent.context).apply { text = getString(parent, this@FlightInfoTextDelegate.text) }
}

internal class FlightInfoLoadingDelegate : FlightInfoSingleViewDelegate(FlightInfoViewItem.FlightInfoLoading) {
    override fun createView(parent: ViewGroup): View = ProgressBar(parent.context)
}

internal class FlightInfoEmptyDelegate : FlightInfoTextDelegate(FlightInfoViewItem.FlightInfoEmpty, R.string.flight_info_empty)

internal class FlightInfoDisclaimerDelegate : FlightInfoTextDelegate(FlightInfoViewItem.FlightInfoDisclaimer, R.string.flight_info_disclaimer)
