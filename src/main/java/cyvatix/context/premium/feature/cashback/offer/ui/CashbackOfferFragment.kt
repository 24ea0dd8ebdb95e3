/*
 * Shows one cashback offer. A view model fetches the offer through CashbackRepository, using the
 * id from the fragment's arguments, and maps it to a view state. The fragment renders Loading,
 * Error or Content into a spinner, an error text, a Groupie list and the offer button. create puts
 * the offer id into the arguments that the view model reads with requireArguments, so a fragment
 * built without them fails when the view model is first created.
 */
package cyvatix.context.premium.feature.cashback.offer.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdelia.utils.AppBuildInfo
import com.ixdelia.utils.BuildInfo
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.Item
import cyvatix.common.ui.util.launchWhenStarted
import cyvatix.common.ui.widget.button.ActionButton
import cyvatix.context.premium.feature.cashback.data.CashbackRepository
import cyvatix.context.premium.feature.cashback.offer.R
import cyvatix.context.premium.feature.cashback.offer.ui.item.CashbackOfferAdditionalDetailItem
import cyvatix.context.premium.feature.cashback.offer.ui.item.CashbackOfferDescriptionItem
import cyvatix.context.premium.feature.cashback.offer.ui.item.CashbackOfferHeaderItem
import cyvatix.context.premium.feature.cashback.offer.ui.item.CashbackOfferWaitingTimeItem
import cyvatix.context.premium.feature.cashback.offer.ui.mapper.CashbackOfferViewStateMapper
import cyvatix.context.premium.feature.cashback.offer.ui.model.CashbackOfferDescriptionModel
import cyvatix.context.premium.feature.cashback.offer.ui.model.CashbackOfferHowItWorksModel
import cyvatix.context.premium.feature.cashback.offer.ui.model.CashbackOfferLabelModel
import cyvatix.context.premium.feature.cashback.offer.ui.model.CashbackOfferWaitingTimeModel
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackOfferAdditionalDetail
import cyvatix.library.android.resource.get
import cyvatix.library.android.viewmodel.viewModelInstance
import cyvatix.library.dependencies.find
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber

/** A cashback offer of the premium subscription: what it gives, how long it takes, and its button. */
class CashbackOfferFragment : Fragment(R.layout.fragment_cashback_offer) {

    /**
     * Looked up with find each time it is needed, for the view model and for the back button,
     * rather than held in a field.
     */
    interface Dependencies {
        fun cashbackRepository(): CashbackRepository
        fun appBuildInfo(): AppBuildInfo
        fun cashbackOfferRouter(): CashbackOfferRouter
    }

    /**
     * Runs on first access. The view model receives the offer id, the repository and isWayAway,
     * which is true only when the app type is WAYAWAY and is passed on to the mapper.
     */
    private val viewModel: CashbackOfferViewModel by viewModelInstance {
        val dependencies = find<Dependencies>()
        CashbackOfferViewModel(
            requireArguments().getInt(ARG_OFFER_ID),
            dependencies.cashbackRepository(),
            isWayAway = dependencies.appBuildInfo().appType == BuildInfo.AppType.WAYAWAY,
        )
    }

    /**
     * The adapter belongs to the fragment instance, so it outlives a recreated view; render
     * replaces its items on every Content state.
     */
    private val adapter = GroupieAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { find<Dependencies>().cashbackOfferRouter().back() }
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@CashbackOfferFragment.adapter
        }
        // The state starts as Loading, so the first render shows the spinner until the load ends.
        viewModel.state.onEach { render(view, it) }.launchWhenStarted(viewLifecycleOwner)
    }

    private fun render(view: View, state: CashbackOfferViewState) {
        view.findViewById<ProgressBar>(R.id.spinner).isVisible = state is CashbackOfferViewState.Loading
        view.findViewById<TextView>(R.id.errorView).isVisible = state is CashbackOfferViewState.Error
        val button = view.findViewById<ActionButton>(R.id.offerButton)
        val additionalText = view.findViewById<TextView>(R.id.additionalButtonTextView)
        button.isVisible = state is CashbackOfferViewState.Content
        additionalText.isVisible = state is CashbackOfferViewState.Content
        // Loading and Error empty the list, so no earlier offer stays under the error text; the
        // button and its extra text were hidden just above.
        if (state !is CashbackOfferViewState.Content) return adapter.clear()
        // The header always comes first, then each main block in the order the state holds it.
        // Label and how-it-works blocks both reuse the additional detail item: a label becomes a
        // detail titled with its resolved text and no values, a how-it-works block its section's
        // title and values. The cast gives every branch of the when one common type for the list.
        adapter.update(listOf(CashbackOfferHeaderItem(state.header)) + state.mainBlocks.map { block ->
            when (block) {
                is CashbackOfferWaitingTimeModel -> CashbackOfferWaitingTimeItem(block)
                is CashbackOfferDescriptionModel -> CashbackOfferDescriptionItem(block)
                is CashbackOfferLabelModel ->
                    CashbackOfferAdditionalDetailItem(CashbackOfferAdditionalDetail(resources.get(block.labelText).toString(), emptyList()))
                is CashbackOfferHowItWorksModel ->
                    CashbackOfferAdditionalDetailItem(CashbackOfferAdditionalDetail(block.howItWorks.title, block.howItWorks.values))
            } as Item<*>
        })
        button.setTitle(resources.get(state.button.buttonText))
        button.isEnabled = state.button.isEnabled
        // The listener captures this state's URL, and each render replaces the listener, so a tap
        // opens the link of the state rendered last.
        button.setOnClickListener { openOffer(state.button.deeplinkUrl) }
        additionalText.text = resources.get(state.button.additionalButtonText)
    }

    /** The offer's partner site, in the browser. */
    private fun openOffer(url: String) {
        // If no app handles the ACTION_VIEW intent, the error is only logged and the tap has no
        // visible effect.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "No browser for %s", url)
        }
    }

    companion object {
        private const val ARG_OFFER_ID = "offerId"

        /**
         * Puts the offer id into the arguments so the view model can read it back after the
         * fragment is recreated.
         */
        fun create(offerId: Int) = CashbackOfferFragment().apply { arguments = bundleOf(ARG_OFFER_ID to offerId) }
    }
}

interface CashbackOfferRouter {
    fun back()
}

/** Loads the offer and maps it to the screen's content. */
internal class CashbackOfferViewModel(
    private val offerId: Int,
    private val repository: CashbackRepository,
    private val isWayAway: Boolean,
) : ViewModel() {
    /**
     * Starts as Loading and is set once, to Content or Error, when the load ends.
     */
    private val _state = MutableStateFlow<CashbackOfferViewState>(CashbackOfferViewState.Loading)
    val state = _state.asStateFlow()

    init {
        // The load is launched in init, so it runs once per view model; a new fragment view that
        // reuses the same view model does not fetch again.
        viewModelScope.launch {
            _state.value = try {
                CashbackOfferViewStateMapper.CashbackOfferViewState(repository.getOfferDetails(offerId), isWayAway)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.w(e, "Failed to load the cashback offer %d", offerId)
                CashbackOfferViewState.Error
            }
        }
    }
}
