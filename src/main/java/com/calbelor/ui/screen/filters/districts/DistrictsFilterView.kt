/*
 * The districts row on the filters screen: create() inflates the layout and stores the
 * FiltersComponent. createPresenter later reads that component to build the presenter around a
 * DistrictsFilterInteractor. A tap finds the fragment that hosts the row and opens the districts
 * picker through the hotel screen's app router.
 */
package com.calbelor.ui.screen.filters.districts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.calbelor.core.R
import com.calbelor.ui.screen.filters.FiltersComponent
import com.calbelor.ui.screen.filters.districts.choice.DistrictsPickerFragment
import com.calbelor.ui.screen.hotel.HotelScreenDependencies
import com.calbelor.ui.screen.filters.widget.multichoice.MultiChoiceFilterMvpView
import cyvatix.library.dependencies.getDependenciesProvider

/** The filters screen's districts row: how many districts are chosen; a tap opens the picker. */
class DistrictsFilterView(context: Context, attrs: AttributeSet) :
    MultiChoiceFilterMvpView<DistrictsFilterContract.View, DistrictsFilterPresenter>(context, attrs),
    DistrictsFilterContract.View {

    /**
     * createPresenter reads this, so it must be set first; create() sets it right after inflating,
     * and reading it unset throws as lateinit does.
     */
    lateinit var component: FiltersComponent

    override val title: String get() = context.getString(com.calbelor.strings.R.string.hl_filters_districts)

    override fun createPresenter() = DistrictsFilterPresenter(
        DistrictsFilterInteractor(component.filters(), component.searchRepository(), component.filtersInteractor(), component.stringProvider())
    )

    override fun onClick() {
        // findFragment walks up from this view to the fragment that holds it, so the row must sit
        // inside a fragment's view or the call throws; that fragment's dependencies give the
        // router.
        val fragment = FragmentManager.findFragment<Fragment>(this)
        getDependenciesProvider(fragment).find<HotelScreenDependencies>().appRouter().openScreen(DistrictsPickerFragment.create())
    }

    companion object {
        fun create(parent: ViewGroup, filtersComponent: FiltersComponent): DistrictsFilterView =
            (LayoutInflater.from(parent.context).inflate(R.layout.hl_item_filter_districts, parent, false) as DistrictsFilterView)
                .apply { component = filtersComponent }
    }
}
