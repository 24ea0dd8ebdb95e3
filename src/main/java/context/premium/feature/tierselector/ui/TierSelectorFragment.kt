/*
 * Shows one inflated card per offer in offersContainer, drawn from the view model's Content state.
 * The view model is made from dependencies found at run time and from the offer details in the
 * arguments bundle, which callers fill through Arguments.asBundle. Toolbar and button taps go back
 * to the view model as actions, and render rebuilds every card on each new state.
 */
package context.premium.feature.tierselector.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import context.premium.feature.tierselector.R
import context.premium.feature.tierselector.databinding.FragmentTierSelectorBinding
import context.premium.feature.tierselector.domain.usecase.TrackTierChosenEventUseCase
import context.premium.feature.tierselector.ui.di.TierSelectorDependencies
import context.premium.shared.roadmap.RoadmapView
import cyvatix.common.ui.util.launchWhenStarted
import cyvatix.context.premium.shared.subscription.domain.entity.SubscriptionOfferDetails
import cyvatix.library.android.resource.get
import cyvatix.library.android.viewmodel.viewModelInstance
import cyvatix.library.dependencies.find
import cyvatix.library.serialization.bundle.toBundle
import cyvatix.library.serialization.bundle.toType
import cyvatix.library.viewbinding.viewBinding
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.Serializable

/** The offers side by side, each with what it gives and its call to buy. */
class TierSelectorFragment : Fragment(R.layout.fragment_tier_selector) {

    private val binding by viewBinding(FragmentTierSelectorBinding::bind)

    /**
     * Parsed from the bundle once, on first use; NONE means no locking, so it must be read on one
     * thread only.
     */
    private val args by lazy(LazyThreadSafetyMode.NONE) { requireArguments().toType<Arguments>() }

    /**
     * The factory reads args, so the arguments must be set before the view model is first used.
     */
    private val viewModel: TierSelectorViewModel by viewModelInstance {
        val dependencies = find<TierSelectorDependencies>()
        TierSelectorViewModel(
            dependencies.tierSelectorRouter(),
            dependencies.isUserLoggedInUseCase(),
            TrackTierChosenEventUseCase(dependencies.statisticsTracker()),
            args.details,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener { viewModel.handleAction(TierSelectorViewAction.BackClicked) }
        viewModel.state.onEach(::render).launchWhenStarted(viewLifecycleOwner)
    }

    private fun render(state: TierSelectorViewState) {
        if (state !is TierSelectorViewState.Content) return
        // Every card is removed and inflated again on each state, so no old card or click listener
        // remains.
        binding.offersContainer.removeAllViews()
        state.details.forEach { offer ->
            val view = LayoutInflater.from(requireContext()).inflate(R.layout.item_tier_selector_offer, binding.offersContainer, false)
            // The highlighted offer is marked through the view's selected state.
            view.isSelected = offer.isHighlighted
            view.findViewById<TextView>(R.id.titleTextView).text = resources.get(offer.title)
            view.findViewById<RoadmapView>(R.id.roadmapView).elements = offer.descriptionLists
            view.findViewById<Button>(R.id.ctaButton).apply {
                text = resources.get(offer.ctaOfferText.buttonText)
                // The tap sends only the offer's id; what follows is up to the view model.
                setOnClickListener { viewModel.handleAction(TierSelectorViewAction.OnOfferCtaClicked(offer.id)) }
            }
            view.findViewById<TextView>(R.id.offerTextView).apply {
                // With no offer text the line is hidden and its text set to null.
                isVisible = offer.ctaOfferText.offerText != null
                text = offer.ctaOfferText.offerText?.let(resources::get)
            }
            binding.offersContainer.addView(view)
        }
    }

    /**
     * Serializable so that the offer list can go into the arguments bundle through toBundle and
     * come back through toType.
     */
    @Serializable
    class Arguments(val details: List<SubscriptionOfferDetails>) {
        fun asBundle(): Bundle = toBundle()
    }
}
