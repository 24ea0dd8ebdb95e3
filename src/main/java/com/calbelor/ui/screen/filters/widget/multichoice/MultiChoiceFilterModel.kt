package com.calbelor.ui.screen.filters.widget.multichoice

import com.calbelor.ui.screen.filters.FiltersViewModel

/** What a multi-choice filter row and its picker show. */
sealed class MultiChoiceFilterModel {
    /** No results to choose from yet; [isLoading] while results are still arriving. */
    data class NotInitialized(val isLoading: Boolean) : MultiChoiceFilterModel()

    data class Initialized(
        val filteredHotelsCount: FiltersViewModel.FiltersResult.FilteredHotelsCount,
        val items: List<BaseItem>,
    ) : MultiChoiceFilterModel()

    sealed class BaseItem

    /** A separator before a group of items. */
    object Group : BaseItem()

    data class Item(val key: String, val title: String, val checked: Boolean) : BaseItem()
}
