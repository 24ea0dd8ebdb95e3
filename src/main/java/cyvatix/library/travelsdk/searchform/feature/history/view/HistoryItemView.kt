/*
 * Renders one search history entry as a route, a date range, an optional business-class label,
 * passengers, a price and a TalkBack description, and greys it out when outdated. All of this is
 * driven by setData, which calls the private setters in turn. Each setter looks its child view up
 * by id on every call, so the inflated layout must contain those ids. priceUtil and appPreferences
 * are lateinit and must be assigned before setData, because both the price text and the content
 * description read them.
 */
package cyvatix.library.travelsdk.searchform.feature.history.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import cyvatix.library.formatter.date.legacy.DateUtils
import cyvatix.library.travelsdk.searchform.R
import cyvatix.library.travelsdk.searchform.feature.history.model.HistoryViewModelItem
import cyvatix.library.travelsdk.searchform.ui.PassengersView
import cyvatix.shared.preferences.AppPreferences
import cyvatix.shared.priceutils.PriceUtil

import ru.cyvatix.core.strings.R as CoreStringsR

class HistoryItemView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Reading either field before it is assigned throws, so the owner must set both before the
     * first setData.
     */
    lateinit var priceUtil: PriceUtil
    lateinit var appPreferences: AppPreferences

    fun setData(historyItem: HistoryViewModelItem) {
        setDirections(historyItem)
        setDates(historyItem)
        setTripClass(historyItem.tripClass)
        findViewById<PassengersView>(R.id.passengers).setData(historyItem.passengers)
        setPrice(historyItem)
        fadeView(historyItem.isOutdated)
        contentDescription =
            TalkBackDescriptionUtil.History.historyItem(context, historyItem, priceUtil, appPreferences)
    }

    /**
     * A price of zero is treated as having no price and shows a dash. Any other value is formatted
     * together with passengersCount into the "from" label.
     */
    private fun setPrice(historyItem: HistoryViewModelItem) {
        val price = historyItem.price
        if (price != 0L) {
            findViewById<TextView>(R.id.priceTextView).text = resources.getString(
                CoreStringsR.string.label_price_from,
                priceUtil.formatPriceWithCurrency(price, historyItem.passengers.passengersCount)
            )
        } else {
            findViewById<TextView>(R.id.priceTextView).text = resources.getString(CoreStringsR.string.symbol_dash)
        }
    }

    /**
     * dates.first() throws on an empty list. One date shows alone. With two or more dates, only
     * the first and last are joined by the delimiter, so middle dates never appear.
     */
    private fun setDates(historyItem: HistoryViewModelItem) {
        val dates = historyItem.dates
        findViewById<TextView>(R.id.dates).text = buildString {
            append(formatDate(dates.first()))
            if (dates.size >= 2) {
                append(getDelimiter(historyItem.isComplex))
                append(formatDate(dates.last()))
            }
        }
    }

    /**
     * Only "C", in any case, shows the business label. The else branch hides the view again, so a
     * view given new data does not keep a label from an earlier item.
     */
    private fun setTripClass(tripClass: String) {
        if ("C".equals(tripClass, ignoreCase = true)) {
            findViewById<TextView>(R.id.tripClassView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tripClassView).text =
                resources.getString(CoreStringsR.string.label_trip_class_business)
        } else {
            findViewById<TextView>(R.id.tripClassView).visibility = View.GONE
        }
    }

    /**
     * Turns a yyyy-MM-dd string into the day followed by the full month name.
     */
    fun formatDate(date: String): String =
        DateUtils.convertDateFromTo(date, "yyyy-MM-dd", "dd MMMM")

    /**
     * Only the first and last places are shown. For complex trips the ellipsis delimiter hints
     * that stops in between are left out.
     */
    private fun setDirections(historyItem: HistoryViewModelItem) {
        findViewById<TextView>(R.id.directions).text = with(historyItem.places) {
            first() +
                getDelimiter(historyItem.isComplex) +
                last()
        }
    }

    /**
     * The symbol is padded with one space on each side. It is an ellipsis for complex trips and a
     * dash otherwise.
     */
    fun getDelimiter(isComplex: Boolean) =
        " ${resources.getString(if (isComplex) CoreStringsR.string.symbol_ellipsis_dots else CoreStringsR.string.symbol_dash)} "

    /**
     * Both branches set all three properties, so calling setData again on the same view fully
     * restores or fades it. An outdated item also loses its price.
     */
    fun fadeView(isOutdated: Boolean) {
        if (isOutdated) {
            findViewById<TextView>(R.id.directions).isEnabled = false
            findViewById<TextView>(R.id.dates).isEnabled = false
            findViewById<TextView>(R.id.priceTextView).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.directions).isEnabled = true
            findViewById<TextView>(R.id.dates).isEnabled = true
            findViewById<TextView>(R.id.priceTextView).visibility = View.VISIBLE
        }
    }
}
