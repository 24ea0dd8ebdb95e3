package cyvatix.library.travelsdk.searchform.feature.history.view

import android.content.Context
import cyvatix.library.travelsdk.searchform.R
import cyvatix.library.travelsdk.searchform.feature.history.model.HistoryViewModelItem
import cyvatix.shared.preferences.AppPreferences
import cyvatix.shared.priceutils.PriceUtil
import ru.cyvatix.core.strings.R as CoreStringsR

/** The texts that TalkBack reads for the search form's views. */
object TalkBackDescriptionUtil {

    object History {
        /** Places, dates, travellers, class and price of a history row, e.g. "Moscow, Paris, 2030-05-01, 1 pax, from 100 USD". */
        fun historyItem(context: Context, item: HistoryViewModelItem, priceUtil: PriceUtil, appPreferences: AppPreferences): String =
            (item.places + item.dates + listOfNotNull(
                context.getString(R.string.search_form_history_passengers, item.passengers.passengersCount),
                context.getString(CoreStringsR.string.label_trip_class_business).takeIf { "C".equals(item.tripClass, ignoreCase = true) },
                item.price.takeIf { it != 0L && !item.isOutdated }?.let {
                    context.getString(CoreStringsR.string.label_price_from, priceUtil.formatPriceWithCurrency(it, item.passengers.passengersCount))
                },
            )).joinToString(", ")
    }
}
