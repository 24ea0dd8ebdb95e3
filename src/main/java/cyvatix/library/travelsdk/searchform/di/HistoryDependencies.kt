package cyvatix.library.travelsdk.searchform.di

import cyvatix.shared.preferences.AppPreferences
import cyvatix.shared.priceutils.PriceUtil

/** What the search history takes from the app. */
interface HistoryDependencies {
    fun appPreferences(): AppPreferences
    fun priceUtil(): PriceUtil
}
