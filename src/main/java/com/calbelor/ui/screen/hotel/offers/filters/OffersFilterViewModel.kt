package com.calbelor.ui.screen.hotel.offers.filters

/** What the offers' filters sheet shows, in parts that come as they change. */
sealed class OffersFilterViewModel {
    /** Whether "view all" (dropping the results' filters) can be offered. */
    data class OffersFiltersAvailability(val isGlobalFiltersAvailable: Boolean) : OffersFilterViewModel()

    data class OffersFilterData(
        val disableGlobalFilters: Boolean,
        val groupType: OffersGroupFilterViewModel,
        val mealsPaymentFiltersType: OffersMealsPaymentFilterViewModel,
        val bedTypesFiltres: BedTypeFilterViewModel,
    ) : OffersFilterViewModel()

    data class OffersFilterResult(val totalOffersCount: Int, val filteredOffersCount: Int) : OffersFilterViewModel()
}

/** The grouping tabs; an item's [key] goes back to toggleGroupItem. */
data class OffersGroupFilterViewModel(val items: List<Item>) {
    data class Item(val key: String, val title: String, val checked: Boolean)
}

/** The meal and payment toggles; an item's [key] goes back to toggleFilterItem. */
data class OffersMealsPaymentFilterViewModel(val items: List<Item>) {
    data class Item(val key: String, val title: String, val checked: Boolean)
}

/** The bed type toggles; an item's [key] goes back to toggleBedTypeFilterItem. */
data class BedTypeFilterViewModel(val items: List<Item>) {
    data class Item(val key: String, val title: String, val checked: Boolean)
}
