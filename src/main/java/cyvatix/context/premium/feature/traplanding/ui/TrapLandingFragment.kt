/*
 * Shows the trap guide's promo screen from TrapLandingViewModel's state and forwards toolbar,
 * retry and city taps to it as actions. Each state emission rebuilds the whole item list, so
 * nothing from an earlier state survives. The spinner shows only while loading, and the retry
 * button only on error.
 */
package cyvatix.context.premium.feature.traplanding.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import cyvatix.common.ui.util.launchWhenStarted
import cyvatix.context.premium.feature.traplanding.R
import cyvatix.context.premium.feature.traplanding.ui.model.TrapItemModel
import cyvatix.library.android.resource.get
import cyvatix.library.android.viewmodel.viewModelInstance
import cyvatix.library.dependencies.find
import kotlinx.coroutines.flow.onEach
import ru.cyvatix.core.strings.R as StringsR

/** The trap guide's promo: what it is and the cities it covers. */
class TrapLandingFragment : Fragment(R.layout.fragment_trap_landing) {

    /**
     * The view model comes from the TrapLandingViewModel.Factory that find returns.
     */
    private val viewModel: TrapLandingViewModel by viewModelInstance { find<TrapLandingViewModel.Factory>().create() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent only on first creation and not when the fragment is recreated with saved state, so
        // the opened action is not sent again after recreation.
        if (savedInstanceState == null) viewModel.handleAction(TrapLandingViewAction.TrapLandingScreenOpened)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            viewModel.handleAction(TrapLandingViewAction.BackButtonClicked)
        }
        view.findViewById<Button>(R.id.retryButton).setOnClickListener {
            viewModel.handleAction(TrapLandingViewAction.RetryButtonClicked)
        }
        // Collected against viewLifecycleOwner, so each new view gets its own collection bound to
        // that view.
        viewModel.state.onEach { render(view, it) }.launchWhenStarted(viewLifecycleOwner)
    }

    private fun render(view: View, state: TrapLandingViewState) {
        view.findViewById<Toolbar>(R.id.toolbar).title = resources.get(state.title)
        view.findViewById<ProgressBar>(R.id.spinner).isVisible = state is TrapLandingViewState.Loading
        view.findViewById<Button>(R.id.retryButton).isVisible = state is TrapLandingViewState.Error
        val items = view.findViewById<LinearLayout>(R.id.itemsContainer)
        // Cleared first so that rows from the previous emission never stay. Loading and Error
        // return just below with the list left empty.
        items.removeAllViews()
        if (state !is TrapLandingViewState.Content) return
        state.items.forEach { item ->
            items.addView(TextView(requireContext()).apply {
                // The 16 is in pixels, not dp, so the spacing varies with screen density.
                setPadding(0, 16, 0, 16)
                text = when (item) {
                    TrapItemModel.HintItemModel -> getString(StringsR.string.premium_trap_landing_hint)
                    TrapItemModel.LayersInfoItemModel -> getString(StringsR.string.premium_trap_landing_layers)
                    is TrapItemModel.CityItemModel -> "${item.name}, ${item.countryName}"
                }
                // Only city rows react to taps, and they send the row's iata.
                if (item is TrapItemModel.CityItemModel) {
                    setOnClickListener { viewModel.handleAction(TrapLandingViewAction.CityItemClicked(item.iata)) }
                }
            })
        }
    }
}
