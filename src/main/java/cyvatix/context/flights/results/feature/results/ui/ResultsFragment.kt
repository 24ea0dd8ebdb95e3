/*
 * Shows one flight search's results, chosen by the search sign in the arguments. onCreate builds
 * the component and a view model for that sign. onViewCreated wires the title, buttons, list and
 * banner, subscribes render to the view model's state on the main thread, handles its scroll event
 * and then starts it. Every state goes through render, which sets each part from the whole state;
 * the subscribe button follows the results unless subscribeState, set by a tap, overrides it. The
 * subscriptions share disposables, cleared when the view goes, and the ticket adapter reports each
 * row it binds as a shown ticket.
 */
package cyvatix.context.flights.results.feature.results.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cheap.air.tickets.flights.R
import com.quaberen.travel.sdk.TravelApp
import cyvatix.common.ui.widget.progressbutton.ProgressButton
import cyvatix.context.flights.general.shared.engine.impl.di.SearchEngineDependencies
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.model.tags.ProposalTag
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.shared.details.model.params.TicketInitialParams
import cyvatix.context.flights.ticket.shared.details.model.params.TicketOpenSource
import cyvatix.context.flights.general.shared.filters.api.domain.filters.transfer.TransfersCountFilter
import cyvatix.context.flights.results.feature.results.di.ResultsComponent
import cyvatix.context.flights.results.feature.results.presentation.ResultsViewModel
import cyvatix.context.flights.results.feature.results.presentation.ViewEvent
import cyvatix.context.flights.results.feature.results.presentation.viewstate.ResultsViewState
import cyvatix.context.flights.results.feature.results.presentation.viewstate.ResultsViewState.Content
import cyvatix.context.flights.results.feature.results.ui.view.HorizontalLineOfDotsProgressBar
import cyvatix.context.flights.results.feature.results.ui.view.SubscribeButtonState
import cyvatix.context.flights.results.feature.results.ui.view.SubscribeButtonsStateDelegate
import cyvatix.context.flights.results.shared.banner.presentation.AdMobBannerViewState
import cyvatix.context.flights.results.shared.banner.ui.widget.AdMobBannerView
import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketSubscriptionState
import cyvatix.context.subscription.shared.statistics.domain.entity.PriceAlertType
import cyvatix.context.subscription.shared.statistics.domain.usecase.TrackSubscriptionAppliedUseCase
import cyvatix.context.subscription.shared.statistics.domain.usecase.TrackSubscriptionFailedUseCase
import cyvatix.context.subscriptions.shared.legacyv1.migration.toV1
import cyvatix.flights.search.virtualinterline.informer.VirtualInterlineInformerInitialParams
import cyvatix.flights.search.virtualinterline.informer.presentation.VirtualInterlineInformerFragment
import cyvatix.library.dependencies.dependenciesProvider
import cyvatix.library.dependencies.find
import cyvatix.profile.home.di.ProfileFeatureDependencies
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The results of a flight search: its tickets as they come, its progress, the banner, the buttons
 * that follow prices, and the ways to the filters and the price chart.
 */
class ResultsFragment : Fragment() {

    /**
     * Read from the arguments on every access: requireArguments throws when there are none and the
     * assertion throws when the key is missing, so the fragment has to be made through create.
     */
    private val sign: String get() = requireArguments().getString(ARG_SIGN)!!

    /**
     * Both are set in onCreate and used by every later callback, so touching them earlier throws;
     * a new view model is built each time onCreate runs.
     */
    private lateinit var component: ResultsComponent
    lateinit var viewModel: ResultsViewModel
        private set
    /**
     * Holds the state, event and start subscriptions of the current view; clear, unlike dispose,
     * leaves it usable, so the next onViewCreated can add to it again.
     */
    private val disposables = CompositeDisposable()
    /** The subscribe buttons' own state once the user taps one; until then they follow the results. */
    private var subscribeState: SubscribeButtonState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException unless the application is a TravelApp.
        component = ResultsComponent(requireActivity().application as TravelApp)
        viewModel = ResultsViewModel(sign, component.features)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_results, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Read once per view; the title and the price chart's click both use this copy. For
        // example, two segments join with two spaces, as "A → B, d1  B → A, d2".
        val params = SearchEngineDependencies.get().searchRepository.getParams(sign)
        view.findViewById<TextView>(R.id.results_title).text =
            params.segments.joinToString("  ") { "${it.origin} → ${it.destination}, ${it.date}" }
        view.findViewById<ProgressButton>(R.id.results_subscribe).apply {
            setText(getString(R.string.results_subscribe))
            // Taps count only while subscribeState is null: they are ignored during PROGRESS and
            // after SUBSCRIBED, while a failure sets it back to null so the next tap retries.
            setOnClickListener { if (subscribeState == null) subscribe(view) }
        }
        // Only the layout manager is set here; render makes the adapter on its first call.
        view.findViewById<RecyclerView>(R.id.results_tickets).layoutManager = LinearLayoutManager(requireContext())
        bindBanner(view.findViewById(R.id.results_banner))
        view.findViewById<View>(R.id.results_filters).setOnClickListener { component.router.openFilters(sign) }
        view.findViewById<View>(R.id.results_price_chart).setOnClickListener {
            // isDirectFilterEnabled runs at click time, so it sees the filters as they are then.
            component.router.openPriceChart(sign, isDirectFilterEnabled(), params)
        }
        view.findViewById<View>(R.id.results_payment_methods).setOnClickListener { component.router.openPaymentMethods() }
        // render gets the view captured here and runs on the main thread, whatever thread the
        // state comes from.
        disposables.add(viewModel.state.observeOn(AndroidSchedulers.mainThread()).subscribe { render(view, it) })
        // The only event handled is ScrollToTop, which jumps the list to its first row.
        disposables.add(viewModel.events.subscribe { event ->
            when (event) {
                is ViewEvent.ScrollToTop -> view.findViewById<RecyclerView>(R.id.results_tickets).scrollToPosition(0)
            }
        })
        // start gets the main-thread scheduler and returns a Disposable, kept with the others so
        // onDestroyView disposes it too.
        disposables.add(viewModel.start(AndroidSchedulers.mainThread()))
    }

    override fun onDestroyView() {
        // Drops all three subscriptions, so no later state or event reaches the view their lambdas
        // hold.
        disposables.clear()
        super.onDestroyView()
    }

    /** Whether the user set the search's filters to direct flights only. */
    private fun isDirectFilterEnabled(): Boolean =
        runCatching { SearchEngineDependencies.get().filters.filtersRepository.get(sign) }.getOrNull()
            ?.findFilter(TransfersCountFilter::class.java)?.takeIf { it.isEnabled }?.params?.endInclusive == 0

    private fun bindBanner(bannerView: AdMobBannerView) {
        val banner = component.createAdMobBanner()
        // The view is shown only when the component yields a banner; with none it stays hidden and
        // is never given a listener or bound.
        bannerView.isVisible = banner != null
        if (banner == null) return
        // Each banner event is only logged.
        bannerView.listener = object : AdMobBannerView.Listener {
            override fun onRequested() = Timber.i("Results banner requested")
            override fun onLoaded() = Timber.i("Results banner loaded")
            override fun onFailed() = Timber.i("Results banner failed")
            override fun onClicked() = Timber.i("Results banner clicked")
        }
        bannerView.bind(AdMobBannerViewState(isDebug = component.isDebug))
    }

    /**
     * Looks each view up by id and sets it from the whole state, so subscribe can call it again
     * with currentState to redraw after changing subscribeState.
     */
    private fun render(view: View, state: ResultsViewState) {
        view.findViewById<HorizontalLineOfDotsProgressBar>(R.id.results_progress).apply {
            isVisible = state.isProgressVisible
            // The dots animate only while the progress shows and are stopped otherwise.
            if (state.isProgressVisible) startDotsAnimation() else stopDotsAnimation()
        }
        view.findViewById<Button>(R.id.results_filters).isEnabled = state.isFiltersAvailable
        // Outside Tickets content the button is HIDDEN; with tickets it shows subscribeState, or
        // NOT_SUBSCRIBED when that is null. Example: a tap sets PROGRESS, NoResults then hides the
        // button, and the next tickets bring PROGRESS back since subscribeState is kept.
        SubscribeButtonsStateDelegate.setSubscribeButtonsState(
            if (state.content is Content.Tickets) subscribeState ?: SubscribeButtonState.NOT_SUBSCRIBED else SubscribeButtonState.HIDDEN,
            view.findViewById(R.id.results_subscribe),
        )
        (view.findViewById<RecyclerView>(R.id.results_tickets).adapter as? TicketsAdapter ?: TicketsAdapter(::openTicket).also {
            // The adapter is made and attached on the first render only, then reused; submit gets
            // null for any other content, which empties the list.
            view.findViewById<RecyclerView>(R.id.results_tickets).adapter = it
        }).submit(state.content as? Content.Tickets)
        // Content other than Tickets passes an empty list, which hides the informer.
        bindVirtualInterlineInformer(view.findViewById(R.id.results_virtual_interline), (state.content as? Content.Tickets)?.tickets.orEmpty())
        // FiltersTooHard fills its string with the filtered and total counts, such as 3 and 120;
        // Tickets counts only tickets, while the list also shows softTickets.
        view.findViewById<TextView>(R.id.results_message).text = when (val content = state.content) {
            Content.Placeholders -> getString(R.string.results_searching)
            Content.NoResults -> getString(R.string.results_no_results)
            is Content.FiltersTooHard -> getString(
                R.string.results_filters_too_hard, content.searchSummary.filteredTicketsCount, content.searchSummary.totalTicketsCount,
            )
            is Content.SearchFail -> getString(R.string.results_search_failed)
            is Content.Tickets -> getString(R.string.results_tickets_count, content.tickets.size)
        }
    }

    /**
     * Self-transfer tickets among the results: a line that opens their informer as a bottom sheet,
     * with the international paragraphs when one of the transfers crosses a border.
     */
    private fun bindVirtualInterlineInformer(informerView: TextView, tickets: List<Ticket>) {
        // Only each ticket's main proposal is read; tags keeps one entry per VirtualInterline tag
        // found, repeats included.
        val tags = tickets.flatMap { it.proposals.main.tags }.filterIsInstance<ProposalTag.VirtualInterline>()
        informerView.isVisible = tags.isNotEmpty()
        // The listener is set again on every render and keeps that render's tags.
        informerView.setOnClickListener {
            // The informer opens with its international paragraphs when any tag equals
            // International.
            val params = VirtualInterlineInformerInitialParams(sign, ProposalTag.VirtualInterline.International in tags)
            (requireActivity().application as TravelApp).appRouter.openModalBottomSheet(VirtualInterlineInformerFragment.create(params))
        }
    }

    /** Subscribes to the prices of this search's direction, kept with the other price subscriptions. */
    private fun subscribe(view: View) {
        // PROGRESS is set and drawn before the request, so the button shows it and ignores taps
        // until the result comes.
        subscribeState = SubscribeButtonState.PROGRESS
        render(view, viewModel.currentState)
        val params = SearchEngineDependencies.get().searchRepository.getParams(sign)
        val app = requireActivity().application as TravelApp
        val contactDetails = dependenciesProvider.find<ProfileFeatureDependencies>().contactDetailsRepository
        // The coroutine runs in the view lifecycle's scope.
        viewLifecycleOwner.lifecycleScope.launch {
            // Any throwable from addDirection goes to the failure branch; the params are converted
            // with the user's current currency code.
            subscribeState = runCatching { app.legacyAppComponent.directionSubscriptionsRepository.addDirection(params.toV1(app.currenciesRepository.currentCurrencyCode)) }
                .fold({ direction ->
                    TrackSubscriptionAppliedUseCase(app.statisticsTracker, contactDetails)(
                        sign, null, SUBSCRIPTION_SOURCE, direction.directionId, PriceAlertType.DIRECTION, direction.minPrice,
                    )
                    // Success tracks the new direction's id and minimum price, then leaves the
                    // button SUBSCRIBED.
                    SubscribeButtonState.SUBSCRIBED
                }, { error ->
                    Timber.w(error, "Results subscription failed")
                    // Failure logs, tracks the error's text and returns null, so the button goes
                    // back to NOT_SUBSCRIBED and a tap retries.
                    TrackSubscriptionFailedUseCase(app.statisticsTracker, contactDetails)(
                        sign, null, SUBSCRIPTION_SOURCE, PriceAlertType.DIRECTION, error.toString(),
                    )
                    null
                })
            // Redraws with the outcome, on the view passed when the tap happened.
            render(view, viewModel.currentState)
        }
    }

    private fun openTicket(ticket: Ticket, position: Int) {
        // The position is the row's position at tap time, sent as the list source.
        component.router.openTicket(TicketInitialParams(sign, TicketSign(ticket.signature), TicketOpenSource.ListSource(position)))
    }

    /**
     * The search's tickets, each as its preview card; a tap opens the ticket. Each card sent on
     * screen reports the ticket shown, with how many times it was.
     */
    private inner class TicketsAdapter(private val onClick: (Ticket, Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var content: Content.Tickets? = null
        private var tickets: List<Ticket> = emptyList()
        /**
         * Built on the first bind and kept, so passengers are read from the search params only
         * once.
         */
        private val card by lazy { TicketPreviewCard(component, SearchEngineDependencies.get().searchRepository.getParams(sign).passengers) }
        /**
         * Bind counts per ticket signature, kept for the adapter's life; submit does not reset
         * them.
         */
        private val renderCounters = mutableMapOf<String, Int>()

        fun submit(content: Content.Tickets?) {
            // Equal content is skipped, so repeated states with the same tickets neither reset the
            // list nor rebind its rows.
            if (content == this.content) return
            this.content = content
            // Soft tickets follow the main ones; null content gives an empty list.
            tickets = content?.let { it.tickets + it.softTickets }.orEmpty()
            // Every row is rebound after a change, so each visible ticket is counted as shown
            // again.
            notifyDataSetChanged()
        }

        override fun getItemCount() = tickets.size

        /**
         * The holder keeps nothing; the card finds its views on each bind.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_results_ticket, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val ticket = tickets[position]
            // The click reads bindingAdapterPosition when it happens, while the tracking below
            // uses the bind-time position.
            val open = { onClick(ticket, holder.bindingAdapterPosition) }
            holder.itemView.setOnClickListener { open() }
            // A ticket missing from the subscription states counts as Unsubscribed.
            val subscription = content?.ticketsSubscriptionStates?.get(TicketSign(ticket.signature))
                ?: TicketSubscriptionState.Unsubscribed
            card.bind(holder.itemView, ticket, subscription, open)
            // merge stores 1 the first time and adds 1 after, returning the new count: a ticket
            // bound, scrolled away and bound again reports 1, then 2. Int::plus never yields null,
            // so the assertion holds.
            val renderCounter = renderCounters.merge(ticket.signature, 1, Int::plus)!!
            component.trackTicketShowed(sign, ticket, TicketOpenSource.ListSource(position), renderCounter)
        }
    }

    companion object {
        private const val ARG_SIGN = "search_sign"
        /**
         * Passed to both tracking calls as the subscription's source.
         */
        private const val SUBSCRIPTION_SOURCE = "serp"

        /**
         * The only place that sets ARG_SIGN, which sign needs.
         */
        fun create(searchSign: String) = ResultsFragment().apply { arguments = bundleOf(ARG_SIGN to searchSign) }
    }
}
