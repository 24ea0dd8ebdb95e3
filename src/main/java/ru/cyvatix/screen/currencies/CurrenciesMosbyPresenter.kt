/*
 * Feeds search text through a relay that turns each query into a list of currency rows, keeps the
 * latest list in a behavior relay and pushes it to the view on the main thread. attachView wires
 * both subscriptions into disposables, seeds an empty query so the full list loads, then registers
 * on the event bus, which detachView undoes. Choosing a currency either goes back when the code
 * matches the current one, asks the view for confirmation while a search is running, or applies
 * the change directly.
 */
package ru.cyvatix.screen.currencies

import cyvatix.context.flights.general.shared.starter.domain.usecase.currentforeground.IsAnyForegroundSearchRunningUseCase
import cyvatix.library.eventbus.BusProvider
import cyvatix.library.mvp.presenter.BaseMosbyPresenter
import cyvatix.shared.currencies.Currency
import cyvatix.shared.preferences.AppPreferences
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo
import ru.cyvatix.hotels.HotelsSearchInteractor
import timber.log.Timber

internal class CurrenciesMosbyPresenter(
    private val appPreferences: AppPreferences,
    private val currenciesInteractor: CurrenciesInteractor,
    private val isAnySearchRunning: IsAnyForegroundSearchRunningUseCase,
    private val searchHotelsInteractor: HotelsSearchInteractor,
    private val router: CurrenciesRouter
) : BaseMosbyPresenter<CurrenciesMvpView>() {

    private val eventBus: BusProvider = BusProvider.getInstance()

    private val searchQueryRelay: PublishRelay<String> = PublishRelay.create()
    /**
     * Holds the last emitted list, so a subscriber added later gets the current items at once.
     */
    private val viewModelRelay: BehaviorRelay<List<CurrencyListItem>> = BehaviorRelay.create()

    override fun attachView(view: CurrenciesMvpView) {
        super.attachView(view)

        // switchMapMaybe drops the result of an older query once new text arrives, so stale
        // results never overwrite newer ones. Blank text shows the full list.
        searchQueryRelay
            .switchMapMaybe {
                (if (it.isBlank()) getAllCurrencies() else getFilteredCurrencies(it))
                    .toMaybe()
                    .doOnError(Timber::w)
                    .onErrorComplete()
            }
            .subscribe(viewModelRelay::accept, Timber::w)
            .addTo(disposables)

        // Each attach adds a new subscription bound to the view passed in here.
        viewModelRelay
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(view::displayItems)
            .addTo(disposables)

        // trigger initial loading of currencies
        searchQueryRelay.accept("")

        // Registration happens only after the relays are wired; detachView unregisters.
        eventBus.register(this)
    }

    override fun detachView(retainInstance: Boolean) {
        super.detachView(retainInstance)
        eventBus.unregister(this)
    }

    internal fun goBack() {
        router.goBack()
    }

    private fun getAllCurrencies(): Single<List<CurrencyListItem>> {
        // If any source fails, zip fails; attachView logs the error and completes, leaving the
        // shown list as it was. Example: defaults [USD, EUR], user region RUB, no system region,
        // current EUR gives the head [USD, EUR, RUB], since nulls are dropped and later duplicates
        // by code are removed. The tail follows it, sorted by name.
        return Singles.zip(
            currenciesInteractor.getDefaultCurrencies(),
            currenciesInteractor.getUserRegionCurrency().optional(),
            currenciesInteractor.getSystemRegionCurrency().optional(),
            currenciesInteractor.getCurrentCurrency(),
            currenciesInteractor.getAllCurrencies()
        ) { defaultCurrencies, userRegionCurrency, systemRegionCurrency, currentCurrency, allCurrencies ->
            val primaryCurr = defaultCurrencies.plus(userRegionCurrency.getOrNull())
                .plus(systemRegionCurrency.getOrNull())
                .plus(currentCurrency)
                .filterNotNull()
                .distinctBy { currency -> currency.code }

            // minus removes the currencies that equal an element of the head; it does not compare
            // by code.
            val display = (allCurrencies - primaryCurr)
                .sortedBy { currency -> currency.name }

            primaryCurr.toViewModel() + display.toViewModel()
        }
    }

    fun onSearchTextChanged(text: String) {
        searchQueryRelay.accept(text)
    }

    /**
     * Order matters: reselecting the current code goes back without asking, even during a search.
     * This check compares codes case-sensitively, unlike isCurrent.
     */
    fun onCurrencySelected(currency: String) {
        when {
            isCurrencyNotChanged(currency) -> goBack()
            isNeedToConfirmChanging() -> view.requestConfirmation { view.applyChanges(currency) }
            else -> view.applyChanges(currency)
        }
    }

    private fun isCurrencyNotChanged(currency: String): Boolean {
        return (currency == currenciesInteractor.getCurrentCurrencySync()?.code)
    }

    /**
     * Confirmation is needed if either a foreground search or a hotel search is under way.
     */
    private fun isNeedToConfirmChanging(): Boolean {
        return isAnySearchRunning() || searchHotelsInteractor.isSearchStarted()
    }

    /**
     * Search results are only sorted by name; unlike the full list, no currencies are pinned to
     * the top.
     */
    private fun getFilteredCurrencies(query: String): Single<List<CurrencyListItem>> {
        return currenciesInteractor.searchCurrencies(query)
            .map { it.toViewModel().sortedBy { item -> item.name } }
    }

    /**
     * isCurrent ignores case, so a stored "usd" marks the "USD" row.
     */
    private fun Currency.toViewModel(): CurrencyListItem {
        return CurrencyListItem(
            name = name,
            code = code,
            isCurrent = appPreferences.currency.value.equals(code, ignoreCase = true)
        )
    }

    private fun Collection<Currency>.toViewModel(): List<CurrencyListItem> {
        return map { it.toViewModel() }
    }

    /**
     * zip needs Singles, so an empty Maybe becomes a failure Result; getOrNull then gives null,
     * which the filterNotNull in getAllCurrencies drops. An error from the Maybe still fails the
     * Single.
     */
    private fun Maybe<Currency>.optional(): Single<Result<Currency>> {
        return map { Result.success(it) }
            .toSingle(Result.failure(IllegalArgumentException()))
    }
}
