/*
 * Shows one city's travel guide. The fragment builds its view model from injected dependencies and
 * the IATA argument, renders each state as Groupie items and forwards clicks to the view model.
 * The view model loads the directions and the city's content once, sends one analytics event per
 * block and publishes a single StateFlow. After loading, the only change to that state is adding
 * expanded entry ids, which triggers a re-render. Back navigation goes through TrapCityFeedRouter.
 */
package context.trap.shared.feed.ui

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
import com.xwray.groupie.GroupieAdapter
import context.trap.shared.feed.R
import context.trap.shared.feed.data.mapper.BlockSourcesMapper
import context.trap.shared.feed.domain.entity.BlockSource
import context.trap.shared.feed.domain.entity.FeedItem
import context.trap.shared.feed.domain.usecase.SendFeedDescriptionExpandedEventUseCase
import context.trap.shared.feed.domain.usecase.SendFeedItemShownEventUseCase
import context.trap.shared.feed.ui.groupie.FeedHeaderGroupieItem
import context.trap.shared.feed.ui.groupie.FeedTrapEntryPointGroupieItem
import context.trap.shared.feed.ui.groupie.FeedTwoPoiGroupGroupieItem
import context.trap.shared.feed.ui.groupie.FeedWalkPreviewGroupieItem
import context.trap.shared.feed.ui.item.feedSpaceDecoration
import cyvatix.common.ui.util.launchWhenStarted
import cyvatix.context.trap.shared.data.TrapApi
import cyvatix.context.trap.shared.directions.data.TrapDirectionsRepositoryImpl
import cyvatix.context.trap.shared.directions.domain.entity.TrapDirections
import cyvatix.context.trap.shared.statistics.general.SendTrapStatisticsEventUseCase
import cyvatix.library.android.viewmodel.viewModelInstance
import cyvatix.library.dependencies.find
import cyvatix.shared.formatter.numerical.NumericalFormatterFactory
import cyvatix.shared.formatter.numerical.NumericalToken
import cyvatix.shared.places.DestinationId
import cyvatix.shared.statistics.api.StatisticsTracker
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber

/** The travel guide of one city: its feed of blocks (the guide's entry, places with prices, walks). */
class TrapCityFeedFragment : Fragment(R.layout.fragment_trap_city_feed) {

    /**
     * Looked up with find when the view model is built, on each render and on each back click.
     */
    interface Dependencies {
        fun trapApi(): TrapApi
        fun statisticsTracker(): StatisticsTracker
        fun numericalFormatterFactory(): NumericalFormatterFactory
        /** The currency that the feed's prices are in. */
        fun currencyCode(): String
        fun trapCityFeedRouter(): TrapCityFeedRouter
    }

    /**
     * Created lazily on first access. A missing iata argument throws here, so the fragment must be
     * made through create. The language and currency are fixed at creation.
     */
    private val viewModel: TrapCityFeedViewModel by viewModelInstance {
        val dependencies = find<Dependencies>()
        val statistics = SendTrapStatisticsEventUseCase(dependencies.statisticsTracker())
        TrapCityFeedViewModel(
            iata = requireArguments().getString(ARG_IATA)!!,
            locale = Locale.getDefault().language,
            currencyCode = dependencies.currencyCode(),
            trapApi = dependencies.trapApi(),
            sendItemShown = SendFeedItemShownEventUseCase(statistics),
            sendDescriptionExpanded = SendFeedDescriptionExpandedEventUseCase(statistics),
        )
    }

    private val adapter = GroupieAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { find<Dependencies>().trapCityFeedRouter().back() }
        view.findViewById<RecyclerView>(R.id.feedRecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@TrapCityFeedFragment.adapter
            addItemDecoration(feedSpaceDecoration(resources))
        }
        // Collected with viewLifecycleOwner, so rendering follows the view rather than the
        // fragment. A StateFlow hands its newest state to each new collector, so a recreated view
        // redraws at once.
        viewModel.state.onEach { render(view, it) }.launchWhenStarted(viewLifecycleOwner)
    }

    private fun render(view: View, state: TrapCityFeedViewState) {
        view.findViewById<ProgressBar>(R.id.spinner).isVisible = state is TrapCityFeedViewState.Loading
        view.findViewById<TextView>(R.id.errorView).isVisible = state is TrapCityFeedViewState.Error
        // Loading and Error clear the adapter and return early, so no old list stays under the
        // spinner or the error view.
        if (state !is TrapCityFeedViewState.Content) return adapter.clear()
        view.findViewById<Toolbar>(R.id.toolbar).title = state.header?.title
        val priceFormatter = find<Dependencies>().numericalFormatterFactory().getPriceInstance(requireContext(), NumericalToken.Price.REGULAR)
        // The list starts with the direction's name as a header, if the city has a direction,
        // followed by each block's items in order. A preview adds its own header when it has one,
        // then its entry, which is expanded if its id is in expandedBlockIds. update diffs this
        // list against the previous one.
        adapter.update(listOfNotNull(state.direction?.let { FeedHeaderGroupieItem(it.name) }) + state.blocks.flatMap { block ->
            when (block) {
                is BlockSource.TrapPreviewBlockSource -> listOfNotNull(
                    block.item.header?.let(::FeedHeaderGroupieItem),
                    FeedTrapEntryPointGroupieItem(block.item, isExpanded = block.item.blockId in state.expandedBlockIds) {
                        // The view model expands the entry only on its first click.
                        viewModel.onTrapPreviewClicked(block.item)
                    },
                )
                is BlockSource.TwoPinGroupBlockSource -> listOf(FeedTwoPoiGroupGroupieItem(block.item, priceFormatter))
                is BlockSource.WalkPreviewBlockSource -> listOf(FeedWalkPreviewGroupieItem(block.item))
            }
        })
    }

    companion object {
        private const val ARG_IATA = "iata"

        /**
         * This is the only way to supply the iata argument that viewModel requires.
         */
        fun create(iata: String) = TrapCityFeedFragment().apply { arguments = bundleOf(ARG_IATA to iata) }
    }
}

interface TrapCityFeedRouter {
    fun back()
}

/**
 * Starts as Loading and becomes Content or Error once the single load in the view model's init
 * finishes.
 */
sealed interface TrapCityFeedViewState {
    object Loading : TrapCityFeedViewState
    object Error : TrapCityFeedViewState

    /** The city's direction of the guide, the guide's header, the feed's blocks and the entries whose description is open. */
    data class Content(
        val header: TrapDirections.Header?,
        val direction: TrapDirections.TrapDirection?,
        val blocks: List<BlockSource>,
        val expandedBlockIds: Set<Long> = emptySet(),
    ) : TrapCityFeedViewState
}

/** Loads the guide's directions and the city's feed; each block shown and each description opened is sent to the analytics. */
internal class TrapCityFeedViewModel(
    private val iata: String,
    private val locale: String,
    private val currencyCode: String,
    private val trapApi: TrapApi,
    private val sendItemShown: SendFeedItemShownEventUseCase,
    private val sendDescriptionExpanded: SendFeedDescriptionExpandedEventUseCase,
) : ViewModel() {
    private val _state = MutableStateFlow<TrapCityFeedViewState>(TrapCityFeedViewState.Loading)
    val state = _state.asStateFlow()

    init {
        // Runs once per view model in viewModelScope, so a configuration change does not reload,
        // and leaving the screen cancels the load.
        viewModelScope.launch {
            _state.value = try {
                val directions = TrapDirectionsRepositoryImpl(trapApi).get(locale)
                val blocks = BlockSourcesMapper.BlockSources(trapApi.getContent(iata, locale), currencyCode)
                // The direction whose iata matches the city; when none matches, trapId and the
                // location name are sent as null and no header item is shown.
                val direction = directions.trapDirections.firstOrNull { it.iata == iata }
                // Every loaded block is reported as shown right after loading, before the state
                // becomes Content.
                blocks.forEach { block ->
                    sendItemShown(block.item, originIata = null, destinationId = DestinationId.Iata(iata), startDate = null, endDate = null, trapId = direction?.id)
                }
                TrapCityFeedViewState.Content(directions.header, direction, blocks)
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the scope ends the coroutine instead of being caught
                // below and shown as Error.
                throw e
            } catch (e: Exception) {
                // Any other failure, of either request or of mapping, is logged with the city code
                // and ends in Error, with no retry.
                Timber.w(e, "Failed to load the guide of %s", iata)
                TrapCityFeedViewState.Error
            }
        }
    }

    /** Opens the entry's description, once, and tells the analytics. */
    fun onTrapPreviewClicked(item: FeedItem.TrapPreview) {
        // Clicks before the content has loaded, or after an error, are ignored.
        val content = state.value as? TrapCityFeedViewState.Content ?: return
        // If the entry is already expanded, nothing changes and no second analytics event is sent.
        if (item.blockId in content.expandedBlockIds) return
        // The set grows by one id. For example, {7} plus a click on block 12 gives {7, 12}, and
        // render then shows block 12's subtitle.
        _state.value = content.copy(expandedBlockIds = content.expandedBlockIds + item.blockId)
        sendDescriptionExpanded(
            trapId = content.direction?.id, originIata = null, destinationId = DestinationId.Iata(iata),
            startDate = null, endDate = null, locationName = content.direction?.name,
        )
    }
}
