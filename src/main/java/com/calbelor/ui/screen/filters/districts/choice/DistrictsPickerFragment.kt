/*
 * Shows the district picker as a RecyclerView of multi-choice rows, with a counter of filtered
 * hotels above it. The presenter comes from a component held by the nonConfigurationInstance
 * delegate. Row clicks from the adapter go into itemsClicks, which the view interface exposes.
 * bindTo renders each Initialized model by updating the counter text and replacing the adapter's
 * items.
 */
package com.calbelor.ui.screen.filters.districts.choice

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cyvatix.library.nonconfiguration.nonConfigurationInstance
import cyvatix.library.viewbinding.viewBinding
import com.calbelor.core.databinding.HlFragmentDistrictsPickerBinding
import com.calbelor.strings.R
import com.calbelor.ui.fragment.BaseMvpFragment
import com.calbelor.ui.screen.filters.widget.multichoice.MultiChoiceFilterAdapter
import com.calbelor.ui.screen.filters.widget.multichoice.MultiChoiceFilterModel
import com.calbelor.ui.screen.filters.widget.multichoice.item.MultiChoiceItemView
import com.jakewharton.rxrelay2.PublishRelay

class DistrictsPickerFragment : BaseMvpFragment<DistrictsPickerView, DistrictsPickerPresenter>(),
    DistrictsPickerView {

    val binding by viewBinding(HlFragmentDistrictsPickerBinding::bind)
    /**
     * Created through the nonConfigurationInstance delegate. createPresenter takes the presenter
     * from this component.
     */
    val component: DistrictsPickerComponent by nonConfigurationInstance { DistrictsPickerComponent.create() }

    override fun getLayoutId(): Int = com.calbelor.core.R.layout.hl_fragment_districts_picker

    /**
     * Lazy, because itemsClicks is declared below. An eager initializer would run before the relay
     * field is assigned and would pass null.
     */
    private val adapter: MultiChoiceFilterAdapter by lazy {
        MultiChoiceFilterAdapter(itemsClicks)
    }
    /**
     * A relay never completes or errors, and it delivers clicks only to subscribers present at
     * that moment.
     */
    override val itemsClicks = PublishRelay.create<MultiChoiceItemView.OnItemClick>()

    override fun createPresenter(): DistrictsPickerPresenter = component.presenter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@DistrictsPickerFragment.adapter
        }
    }

    override fun bindTo(model: MultiChoiceFilterModel.Initialized) {
        // The first count picks the plural form, and the next two fill the format, for example 12
        // found out of 40 hotels.
        binding.counterTextView.text = resources.getQuantityString(
            R.plurals.hl_filtered_offers_count,
            model.filteredHotelsCount.numFilteredHotels,
            model.filteredHotelsCount.numFilteredHotels,
            model.filteredHotelsCount.numHotels
        )
        // Replaces the whole list on every model, including the leading Group and the select-all
        // row.
        adapter.setItems(model.items)
    }

    companion object {

        fun create(): DistrictsPickerFragment = DistrictsPickerFragment()
    }
}
