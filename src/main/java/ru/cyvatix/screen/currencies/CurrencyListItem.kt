package ru.cyvatix.screen.currencies

/** A row of the currency picker. */
data class CurrencyListItem(
    val name: String,
    val code: String,
    val isCurrent: Boolean,
)
