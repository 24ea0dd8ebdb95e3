/*
 * Copies a search's currency rates into the shared repository once they first appear. Each status
 * emission rereads the search result and skips empty rate maps. The first non-empty map is saved
 * with its keys replaced by currency codes.
 */
package cyvatix.context.flights.general.shared.engine.impl.configuration.internal.domain

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.scope.SearchScopeObserver
import cyvatix.context.flights.general.shared.engine.usecase.result.GetSearchResultOrNullUseCase
import cyvatix.context.flights.general.shared.engine.usecase.status.ObserveSearchStatusUseCase
import cyvatix.shared.currencies.CurrencyRatesRepository
import io.reactivex.Completable

class SaveCurrencyRatesSearchScopeObserver(
    private val getSearchResult: GetSearchResultOrNullUseCase,
    private val observeSearchStatus: ObserveSearchStatusUseCase,
    private val currencyRates: CurrencyRatesRepository,
) : SearchScopeObserver {

    override fun onSearchCreated(sign: SearchSign): Completable {
        // If the status stream completes with no rates, first emits the empty default and
        // updateCurrencyRates still receives an empty map.
        return observeSearchStatus(sign)
            .map { getSearchResult(sign)?.currencyRates ?: emptyMap() }
            .filter { it.isNotEmpty() }
            .first(emptyMap())
            .doOnSuccess { rates -> currencyRates.updateCurrencyRates(rates.mapKeys { it.key.code }) }
            .ignoreElement()
    }
}
