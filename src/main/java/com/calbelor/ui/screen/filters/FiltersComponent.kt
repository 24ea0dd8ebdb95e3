package com.calbelor.ui.screen.filters

import com.calbelor.core.filters.Filters
import com.calbelor.core.filters.FiltersRepository
import com.calbelor.core.profile.preferences.ProfilePreferences
import com.calbelor.core.search.priceformatter.CurrencySignFormatter
import com.calbelor.core.search.priceformatter.PriceFormatter
import com.calbelor.sdk.SearchRepository
import com.ixdelia.utils.resources.StringProvider

/** What the filters screen's rows are made from: the running search's filters and the search itself, and how prices are shown. */
interface FiltersComponent {
    fun filters(): Filters
    fun stringProvider(): StringProvider
    fun searchRepository(): SearchRepository
    fun filtersInteractor(): FiltersInteractor
    fun filtersRepository(): FiltersRepository
    fun priceFormatter(): PriceFormatter
    fun currencySignFormatter(): CurrencySignFormatter
    fun profilePreferences(): ProfilePreferences
}
