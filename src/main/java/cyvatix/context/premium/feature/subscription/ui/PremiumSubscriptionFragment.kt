/*
 * Shows the subscription profile as plain views built in code from PremiumSubscriptionViewModel's
 * state. The view model is assembled here from Dependencies: use cases over one
 * SubscriptionRepository, a state mapper and a places lookup for walk cities. On every state the
 * section container is emptied and each section is rendered again as text views and buttons. Their
 * clicks go either to the router or back into the view model as actions. Fragment results for a
 * payment or an auto-renew cancel, set on the activity's fragment manager, make the view model
 * load again.
 */
package cyvatix.context.premium.feature.subscription.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.ixdelia.utils.AppBuildInfo
import cyvatix.common.places.service.autocomplete.entity.PlaceAutocompleteItem
import cyvatix.common.places.service.repository.PlacesRepository
import cyvatix.common.ui.util.launchWhenStarted
import cyvatix.common.ui.util.setImageModel
import cyvatix.context.premium.feature.subscription.R
import cyvatix.context.premium.feature.subscription.ui.mapper.PremiumSubscriptionViewStateMapper
import cyvatix.context.premium.feature.subscription.ui.model.CashbackModel
import cyvatix.context.premium.feature.subscription.ui.model.Co2Model
import cyvatix.context.premium.feature.subscription.ui.model.ErrorModel
import cyvatix.context.premium.feature.subscription.ui.model.ExpiredSubscriptionModel
import cyvatix.context.premium.feature.subscription.ui.model.FaqV2Model
import cyvatix.context.premium.feature.subscription.ui.model.LoadingModel
import cyvatix.context.premium.feature.subscription.ui.model.PaymentInfoModel
import cyvatix.context.premium.feature.subscription.ui.model.ReferralModel
import cyvatix.context.premium.feature.subscription.ui.model.SubscriptionSectionModel
import cyvatix.context.premium.feature.subscription.ui.model.SupportModel
import cyvatix.context.premium.feature.subscription.ui.model.TrapModel
import cyvatix.context.premium.feature.subscription.ui.model.TrialInfoModel
import cyvatix.context.premium.feature.subscription.ui.model.WalksModel
import cyvatix.context.premium.shared.callresults.CancelAutoRenewResult
import cyvatix.context.premium.shared.callresults.PaymentResult
import cyvatix.context.premium.shared.subscription.domain.repository.SubscriptionRepository
import cyvatix.context.premium.shared.subscription.domain.usecase.CancelAutoRenewUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.GetSubscriberUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.GetSubscriptionProfileUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.RenewSubscriptionUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.ResumeAutoRenewUseCase
import cyvatix.library.android.resource.TextModel
import cyvatix.library.android.resource.get
import cyvatix.library.android.viewmodel.viewModelInstance
import cyvatix.library.dependencies.find
import java.util.Locale
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.rx2.await
import ru.cyvatix.core.strings.R as StringsR

/**
 * The subscription profile: its sections, and its payment buttons. It loads again when a payment
 * or trial cancel opened from it reports back. The SDK app has none (its state mapper throws).
 */
class PremiumSubscriptionFragment : Fragment(R.layout.fragment_premium_subscription) {

    /**
     * Dependencies is found with find both to build the view model and again each time a click
     * needs the router.
     */
    interface Dependencies {
        fun premiumSubscriptionRouter(): PremiumSubscriptionRouter
        fun subscriptionRepository(): SubscriptionRepository
        fun appBuildInfo(): AppBuildInfo
        fun placesRepository(): PlacesRepository
    }

    /**
     * The factory builds every use case over the same repository instance.
     */
    private val viewModel: PremiumSubscriptionViewModel by viewModelInstance {
        val dependencies = find<Dependencies>()
        val repository = dependencies.subscriptionRepository()
        // A single GetSubscriberUseCase instance is shared by the cancel, resume and renew use
        // cases.
        val getSubscriber = GetSubscriberUseCase(repository)
        // getPlaces delegates to this fragment's places function and fetches the places repository
        // from Dependencies on every call.
        PremiumSubscriptionViewModel(
            router = dependencies.premiumSubscriptionRouter(),
            mapper = PremiumSubscriptionViewStateMapper(dependencies.appBuildInfo()),
            getSubscriptionProfile = GetSubscriptionProfileUseCase(repository),
            cancelAutoRenew = CancelAutoRenewUseCase(repository, getSubscriber),
            resumeAutoRenew = ResumeAutoRenewUseCase(repository, getSubscriber),
            renewSubscription = RenewSubscriptionUseCase(repository, getSubscriber),
            getPlaces = { iatas -> places(dependencies.placesRepository(), iatas) },
        )
    }

    /**
     * Wires navigation and result listeners, then starts rendering the view model's state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back goes straight to the router, not through the view model.
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            find<Dependencies>().premiumSubscriptionRouter().back()
        }
        // Listeners sit on the activity's fragment manager, and each result key is the name of the
        // result class.
        val results = requireActivity().supportFragmentManager
        // The listeners are registered with viewLifecycleOwner, so they go away with the view. The
        // result bundle is ignored, and any result for either key reloads the profile.
        listOf(PaymentResult::class.java.name, CancelAutoRenewResult::class.java.name).forEach { key ->
            results.setFragmentResultListener(key, viewLifecycleOwner) { _, _ -> viewModel.load() }
        }
        // Each state rebuilds the whole screen through render.
        viewModel.state.onEach { render(view, it) }.launchWhenStarted(viewLifecycleOwner)
    }

    private fun render(view: View, state: PremiumSubscriptionViewState) {
        // The logo is set for every state, not only for Content.
        view.findViewById<ImageView>(R.id.logoImageView).setImageModel(state.logo.logo)
        // Only Content carries a screen title. Any other state sets the toolbar title to null.
        view.findViewById<Toolbar>(R.id.toolbar).title =
            (state as? PremiumSubscriptionViewState.Content)?.screenTitle?.let(resources::get)
        // All sections are added to this one LinearLayout, in the order of state.sections.
        val container = view.findViewById<LinearLayout>(R.id.sectionsContainer)
        // Clearing the container first makes every render start from scratch, so views and click
        // listeners from earlier states don't pile up.
        container.removeAllViews()
        state.sections.forEach { section -> render(container, section) }
    }

    /**
     * Adds the views for one section to the end of the container.
     */
    private fun render(container: LinearLayout, section: SubscriptionSectionModel) {
        // Adds a TextView for a non-null model and returns it, so a caller can attach a click
        // listener. A null model adds nothing and returns null.
        fun text(model: TextModel?) = model?.let { TextView(requireContext()).apply { text = resources.get(it) }.also(container::addView) }
        // A shortcut for a string resource with format arguments, passed on through TextModel.Res.
        fun text(res: Int, vararg args: Any) = text(TextModel.Res(res, *args))
        when (section) {
            is ExpiredSubscriptionModel -> { text(section.title); text(section.description) }
            is TrialInfoModel -> { text(section.title); text(section.subtitle) }
            // SupportModel and the other objects matched without "is" are single instances with no
            // data, so they show fixed texts.
            SupportModel -> text(StringsR.string.premium_subscription_support)
            is CashbackModel -> {
                // Each amount is written as its value, a space and its currency code, so a value
                // of 120 in USD reads "120 USD".
                text(
                    StringsR.string.premium_subscription_cashback_format,
                    "${section.done.value} ${section.done.currencyCode}", "${section.pending.value} ${section.pending.currencyCode}",
                )
                // One router is fetched per cashback section and shared by the click listeners
                // below.
                val router = find<Dependencies>().premiumSubscriptionRouter()
                section.offers.forEach { offer ->
                    container.addView(TextView(requireContext()).apply {
                        // listOfNotNull leaves out a null title or description. A title "A" with
                        // description "B" shows "A: B", and a title alone shows "A".
                        text = listOfNotNull(offer.title, offer.description).joinToString(": ") { resources.get(it) }
                        // The offer's integer id tells the router which cashback offer to open.
                        setOnClickListener { router.openCashbackOffer(offer.id) }
                    })
                }
                // The payout button is added after the offer rows, so it always ends the cashback
                // section.
                container.addView(Button(requireContext()).apply {
                    setText(StringsR.string.premium_subscription_cashback_payout)
                    // With isAllCaps off, the button text is shown as written, not upper-cased.
                    isAllCaps = false
                    setOnClickListener { router.openCashbackPayout() }
                })
            }
            is TrapModel -> {
                // The section's cities are those of the trap guide, whose landing it opens.
                val router = find<Dependencies>().premiumSubscriptionRouter()
                (listOf(section.title) + section.cities).forEach { text(it)?.setOnClickListener { router.openTrapLanding() } }
            }
            is WalksModel -> { text(section.title); section.walks.forEach { text(it.title); text(it.place) } }
            is Co2Model -> { text(section.title); text(section.description) }
            is ReferralModel -> text(section.title)
            is PaymentInfoModel -> {
                // The title is shown first, then each present element with its texts and buttons.
                text(section.title)
                // Auto-renew info comes before the payment method. Either may be null, and a null
                // one is skipped.
                listOfNotNull(section.autoRenewInfo, section.paymentMethod).forEach { element ->
                    text(element.title)
                    // A null title or subtitle adds no view, since text ignores null models.
                    text(element.subtitle)
                    // Each button sends its own action to the view model rather than deciding
                    // anything here.
                    element.buttons.forEach { button ->
                        container.addView(Button(requireContext()).apply {
                            text = resources.get(button.label)
                            isAllCaps = false
                            // The view model's handleAction decides what each button does.
                            setOnClickListener { viewModel.handleAction(button.action) }
                        })
                    }
                }
            }
            is FaqV2Model -> section.categories.forEach { text(TextModel.Raw(it.header.title)) }
            // The error and loading sections have no data, so each shows a fixed string resource.
            ErrorModel -> text(StringsR.string.premium_subscription_error)
            // The loading text is rendered like any other section, with no spinner.
            LoadingModel -> text(StringsR.string.premium_subscription_loading)
        }
    }

    /** The walks' cities with their countries' names; a city that can't be found is left out. */
    private suspend fun places(placesRepository: PlacesRepository, iatas: List<String>): Map<String, PlaceAutocompleteItem> =
        iatas.distinct().mapNotNull { iata ->
            runCatching { placesRepository.getPlaceByCityIataInSearchable(iata).await() }.getOrNull()?.let { place ->
                iata to place.copy(cityName = place.name, countryName = Locale("", place.countryCode).displayCountry)
            }
        }.toMap()
}
