package com.calbelor.ui.screen.filters.mealspayment

/** The meals and payment toggles (ids "0".."7") and whether they can be used yet. */
data class MealsPaymentFilterViewModel(val items: List<Item>, val state: State) {
    data class Item(val id: String, val title: String, val isChecked: Boolean)

    enum class State { ENABLED, LOADING, DISABLED }
}
