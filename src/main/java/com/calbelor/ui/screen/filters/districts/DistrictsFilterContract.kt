/*
 * Shared by the districts row and the districts picker: the row binds models and sends its tag
 * clicks to resetFilters, while the picker's presenter calls toggleItem.
 */
package com.calbelor.ui.screen.filters.districts

import com.calbelor.ui.screen.filters.widget.multichoice.MultiChoiceFilterModel
import cyvatix.library.mvp.MvpView
import io.reactivex.Observable

interface DistrictsFilterContract {
    interface View : MvpView {
        fun bindTo(viewModel: MultiChoiceFilterModel)
        fun filterTagClicks(): Observable<Unit>
    }

    interface Interactor {
        val viewModel: Observable<MultiChoiceFilterModel>
        fun toggleItem(item: MultiChoiceFilterModel.Item)
        fun resetFilters()
    }
}
