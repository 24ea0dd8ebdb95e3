package com.calbelor.ui.screen.filters

import com.calbelor.core.filters.Filters
import com.calbelor.sdk.SearchRepository
import com.ixdelia.utils.resources.StringProvider

/** What the filters screen's rows are made from: the running search's filters and the search itself. */
interface FiltersComponent {
    fun filters(): Filters
    fun stringProvider(): StringProvider
    fun searchRepository(): SearchRepository
    fun filtersInteractor(): FiltersInteractor
}
