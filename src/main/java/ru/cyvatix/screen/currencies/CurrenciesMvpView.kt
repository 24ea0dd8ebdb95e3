package ru.cyvatix.screen.currencies

import com.hannesdorfmann.mosby3.mvp.MvpView

interface CurrenciesMvpView : MvpView {
    fun displayItems(items: List<CurrencyListItem>)

    /** Asks whether to change the currency while a search runs; [onConfirmed] runs on yes. */
    fun requestConfirmation(onConfirmed: () -> Unit)

    /** Makes [currency] the app's currency. */
    fun applyChanges(currency: String)
}
