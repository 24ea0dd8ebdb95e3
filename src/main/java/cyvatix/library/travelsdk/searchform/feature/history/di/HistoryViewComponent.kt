/*
 * Declares what the history screen takes from dependency injection: its presenter, its price
 * formatter and its preferences. Its factory receives the two dependency holders these come from.
 * DaggerHistoryViewComponent implements it.
 */
package cyvatix.library.travelsdk.searchform.feature.history.di

import cyvatix.library.travelsdk.searchform.di.HistoryDependencies
import cyvatix.library.travelsdk.searchform.di.SearchFormGlobalDependencies
import cyvatix.library.travelsdk.searchform.feature.history.presenter.HistoryMosbyPresenter
import cyvatix.shared.preferences.AppPreferences
import cyvatix.shared.priceutils.PriceUtil
import dagger.Component

@Component(dependencies = [HistoryDependencies::class, SearchFormGlobalDependencies::class])
interface HistoryViewComponent {
    val historyPresenter: HistoryMosbyPresenter
    val priceUtil: PriceUtil
    val appPreferences: AppPreferences

    @Component.Factory
    interface Factory {
        fun create(
            historyDependencies: HistoryDependencies,
            searchFormGlobalDependencies: SearchFormGlobalDependencies,
        ): HistoryViewComponent
    }
}
