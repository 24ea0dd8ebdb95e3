/*
 * Shows the premium landing from the view model's state: a spinner while loading, a retry button
 * on error, and on content the title, offers, section titles, terms and a tappable line per
 * consultant dialog preview. Clicks on back, the call to buy, retry and previews become view
 * actions. The view model is built from the router and landing use case of the dependency lookup.
 */
package cyvatix.context.premium.feature.landing.v3.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import cyvatix.common.ui.util.launchWhenStarted
import cyvatix.context.premium.feature.landing.v3.R
import cyvatix.context.premium.feature.landing.v3.databinding.FragmentPremiumLandingBinding
import cyvatix.context.premium.feature.landing.v3.ui.di.PremiumLandingDependencies
import cyvatix.context.premium.feature.landing.v3.ui.model.TravelConsultantSectionModel
import cyvatix.library.android.resource.TextModel
import cyvatix.library.android.resource.get
import cyvatix.library.android.viewmodel.viewModelInstance
import cyvatix.library.dependencies.find
import cyvatix.library.serialization.bundle.toBundle
import cyvatix.library.viewbinding.viewBinding
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.Serializable
import ru.cyvatix.core.strings.R as StringsR

/** The premium landing: what the subscription gives and its offers, with the call to buy. */
class PremiumLandingFragment : Fragment(R.layout.fragment_premium_landing) {

    private val binding by viewBinding(FragmentPremiumLandingBinding::bind)

    private val viewModel: PremiumLandingViewModel by viewModelInstance {
        val dependencies = find<PremiumLandingDependencies>()
        PremiumLandingViewModel(dependencies.premiumLandingRouter(), dependencies.getLandingInfoUseCase())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener { viewModel.handleAction(PremiumLandingViewAction.BackClicked) }
        binding.ctaButton.setOnClickListener { viewModel.handleAction(PremiumLandingViewAction.CtaClicked) }
        binding.retryButton.setOnClickListener { viewModel.handleAction(PremiumLandingViewAction.RetryClicked) }
        viewModel.state.onEach(::render).launchWhenStarted(viewLifecycleOwner)
    }

    private fun render(state: PremiumLandingViewState) {
        // For any state exactly one of spinner, retry and call to buy is visible, since the three
        // states are exclusive.
        binding.spinner.isVisible = state is PremiumLandingViewState.Loading
        binding.retryButton.isVisible = state is PremiumLandingViewState.Error
        binding.ctaButton.isVisible = state is PremiumLandingViewState.Content
        // The content views are only rewritten here, so on Loading or Error they keep their last
        // text.
        if (state is PremiumLandingViewState.Content) {
            binding.titleTextView.text = state.settings.screenTitle
            // One line per offer; for example, title Annual with price 1990 and code USD gives
            // "Annual: 1990 USD".
            binding.offersTextView.text = state.settings.offers.joinToString("\n") { offer ->
                "${offer.title}: ${offer.pricing.price.value} ${offer.pricing.price.currencyCode}"
            }
            // Header title and subtitle when present, then each section's title, then a FAQ label
            // if the state has one, all resolved through resources and joined by newlines.
            binding.sectionsTextView.text = (listOfNotNull(state.header?.title, state.header?.subtitle) +
                state.sections.map { it.title } +
                listOfNotNull(state.faq?.let { TextModel.Res(StringsR.string.premium_landing_faq) }))
                .joinToString("\n") { resources.get(it) }
            binding.termsTextView.text = state.settings.termsOfUse.orEmpty()
            // Cleared first, so each render rebuilds the preview list instead of appending to the
            // old one.
            binding.dialogsContainer.removeAllViews()
            // Previews come from every travel consultant section in section order, and each click
            // sends its preview's id.
            state.sections.filterIsInstance<TravelConsultantSectionModel>().flatMap { it.dialogs }.forEach { preview ->
                binding.dialogsContainer.addView(TextView(requireContext()).apply {
                    text = resources.get(preview.message)
                    setPadding(0, 16, 0, 16)
                    setOnClickListener { viewModel.handleAction(PremiumLandingViewAction.DialogPreviewClicked(preview.id)) }
                })
            }
        }
    }

    @Serializable
    class Arguments(val promocode: String?) {
        fun asBundle(): Bundle = toBundle()
    }
}
