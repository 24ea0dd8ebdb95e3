/*
 * End-to-end Robolectric tests of the flight results screen. Most tests launch `TravelAppActivity`
 * and fill and submit the Flights tab search form through `search` and `pick` to reach
 * `ResultsFragment`. They then check its view-model state, views, opened child fragments and
 * analytics log lines, polling with `assertSoon` while background work completes. Stub servers for
 * the search form, search, price alerts and the prices gateway are started before every test, and
 * each route here gives a particular outcome from them. Three tests skip the UI, starting a search
 * through the search-form dependencies and driving a `ResultsViewModel` on a trampoline scheduler.
 * One test switches the global search A/B config and restores it in `finally`.
 */
package cyvatix.context.flights.results

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cheap.air.tickets.flights.R
import com.quaberen.travel.sdk.TravelAppActivity
import androidx.fragment.app.Fragment
import cyvatix.context.flights.general.shared.engine.EngineFixtures.abTests
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.TicketFixtures.assertSoon
import cyvatix.context.flights.ticket.feature.details.presentation.view.TicketFragment
import cyvatix.context.flights.ticket.shared.details.model.params.TicketInitialParams
import cyvatix.context.flights.ticket.shared.details.model.params.TicketOpenSource
import cyvatix.context.flights.results.feature.pricechart.presentation.PriceChartFragment
import cyvatix.context.profile.feature.paymentmethods.ui.PaymentMethodsFragment
import cyvatix.shared.pricechart.domain.PriceChartParams
import cyvatix.shared.pricechart.filters.domain.PriceChartFilter
import org.robolectric.shadows.ShadowLog
import pricesgateway.PricesGatewayServer
import androidx.fragment.app.FragmentManager
import cyvatix.context.flights.results.feature.filters.presentation.FiltersFragment
import cyvatix.context.flights.results.feature.filters.presentation.view.PriceFilterView
import cyvatix.context.flights.results.feature.results.ui.ResultsFragment
import cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal.VirtualInterlineFilter
import cyvatix.flights.search.virtualinterline.informer.presentation.VirtualInterlineInformerFragment
import cyvatix.library.android.view.findViewInTree
import cyvatix.context.flights.results.feature.results.ui.view.HorizontalLineOfDotsProgressBar
import cyvatix.library.eventbus.BusProvider
import cyvatix.library.travelsdk.searchform.feature.airportselector.view.AirportPickerDialog
import cyvatix.library.travelsdk.searchform.feature.calendar.events.CalendarPickerDateSelectedEvent
import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.flights.general.shared.engine.model.SearchSource
import cyvatix.context.flights.general.shared.engine.impl.di.SearchEngineDependencies
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.model.result.FilteredSearchResult
import cyvatix.context.flights.general.shared.engine.model.result.SearchResult
import cyvatix.context.flights.results.feature.results.di.ResultsComponent
import cyvatix.context.flights.results.feature.results.presentation.ResultsViewModel
import cyvatix.context.flights.results.feature.results.presentation.viewstate.ResultsViewState
import cyvatix.flights.search.shared.searchparams.Passengers
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.flights.search.shared.searchparams.Segment
import cyvatix.flights.search.shared.searchparams.TripClass
import cyvatix.library.travelsdk.searchform.di.SearchFormGlobalDependencies
import cyvatix.shared.statistics.Feature
import io.reactivex.schedulers.Schedulers
import java.time.LocalDate
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.Assert.assertTrue
import org.junit.runner.RunWith
import com.calbelor.ui.screen.views
import cyvatix.context.flights.general.shared.starter.SearchABTestConfig
import cyvatix.context.flights.general.shared.starter.SearchConfigDependencies
import ru.cyvatix.abtests.SearchV3
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.SearchFormStubServers
import servers.PriceAlertStubServer
import servers.SearchStubServer

@RunWith(RobolectricTestRunner::class)
class ResultsScreenTest {

    /**
     * Runs before every test, so each search is answered by the stub servers.
     */
    @Before
    fun startServers() {
        SearchFormStubServers.start()
        SearchStubServer.start()
        PriceAlertStubServer.start()
        PricesGatewayServer.start()
    }

    @Test
    fun `Search on the Flights tab opens the results, which show the search's progress until it finishes, and its tickets`() {
        // `setup()` takes the activity through create, start and resume, so its views and
        // fragments exist.
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        val results = search(activity, "Mos", "Moscow (MOW)", "Par", "Paris (PAR)", "2030-05-01")
        val view = results.requireView()
        val progress = view.findViewById<HorizontalLineOfDotsProgressBar>(R.id.results_progress)
        // The title is built from the search's origin and destination codes and its date.
        assertEquals("MOW → PAR, 2030-05-01", view.findViewById<TextView>(R.id.results_title).text.toString())

        // Polls until the search finishes. The dots bar is then gone and stopped, and the filters
        // button is enabled.
        assertSoon(false) { results.viewModel.currentState.isProgressVisible }
        assertEquals(View.GONE, progress.visibility)
        assertEquals(false, progress.animationStarted)
        assertEquals(true, view.findViewById<View>(R.id.results_filters).isEnabled)

        // Throws if the content is any other state, such as a failure.
        val content = results.viewModel.currentState.content as ResultsViewState.Content.Tickets
        val list = view.findViewById<RecyclerView>(R.id.results_tickets)
        assertEquals(true, content.tickets.isNotEmpty())
        assertEquals(content.tickets.size, list.adapter!!.itemCount)
        // The RecyclerView creates child views only once measured and laid out; 1920 px must be
        // tall enough for at least two cards, as the second is clicked below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Either Moscow airport to either Paris airport may come first, so both are allowed.
        assertEquals(true, Regex("(SVO|DME) – (CDG|ORY)").containsMatchIn(cardText(list.getChildAt(0))))

        // Clicking the second card must open one `TicketFragment`. Its params are the results'
        // search sign, that ticket's signature, and list position 1.
        list.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val ticket = fragments(activity).filterIsInstance<TicketFragment>().single()
        assertEquals(
            TicketInitialParams(results.requireArguments().getString("search_sign")!!, TicketSign(content.tickets[1].signature), TicketOpenSource.ListSource(1)),
            ticket.initialParams,
        )
    }

    @Test
    fun `the results' subscribe button keeps a price subscription to the search's direction, in the user's currency`() {
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        (activity.application as TravelApp).appPreferences.currency.value = "eur"
        val results = search(activity, "Mos", "Moscow (MOW)", "Par", "Paris (PAR)", "2030-05-01")
        assertSoon(false) { results.viewModel.currentState.isProgressVisible }
        val button = results.requireView().findViewById<View>(R.id.results_subscribe)
        button.performClick()
        // Runs main-looper tasks inside each poll so the subscription result reaches the button.
        assertSoon(true) { shadowOf(Looper.getMainLooper()).idle(); button.isSelected }
        // `single()` fails unless exactly one direction subscription was saved.
        val direction = (activity.application as TravelApp).legacyAppComponent.directionSubscriptionsRepository.loadDirectionsSync().single()
        assertEquals(listOf("MOW", "PAR"), direction.getParsedSearchParams().segments.single().let { listOf(it.origin, it.destination) })
        assertEquals("eur", direction.getParsedSearchParams().currency)
        // Analytics events are read from the log tag; exactly one applied event must exist, naming
        // the saved subscription and the results screen as source.
        val applied = ShadowLog.getLogsForTag("Analytics").map { it.msg }.single { it.startsWith("Snowplow: event price_alert.applied") }
        assertTrue(applied, applied.contains("subscription_id=${direction.directionId}") && applied.contains("source=serp"))
    }

    @Test
    fun `the filters screen opens from the results, its price row sets the price filter, and the results follow`() {
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        val results = search(activity, "Mos", "Moscow (MOW)", "Par", "Paris (PAR)", "2030-05-02")
        assertSoon(false) { results.viewModel.currentState.isProgressVisible }
        // Snapshot of the unfiltered tickets, for comparison after filtering.
        val before = (results.viewModel.currentState.content as ResultsViewState.Content.Tickets).tickets
        results.requireView().findViewById<View>(R.id.results_filters).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val filters = fragments(activity).filterIsInstance<FiltersFragment>().single()
        val row = filters.requireView().findViewInTree<PriceFilterView>()!!
        // Waits until the price row is bound and titled before moving its slider.
        assertSoon("Price") { row.title }
        val cheapest = before.minOf { it.proposals.main.unifiedPrice.value }
        // Keeps the lower handle at its minimum and moves the upper one to the cheapest main
        // price; `notify = true` makes the change reach the filters.
        row.binding.slider.setValues(row.binding.slider.minBoundary, cheapest.toFloat(), notify = true)

        assertSoon(true) {
            val tickets = (results.viewModel.currentState.content as ResultsViewState.Content.Tickets).tickets
            // At least one ticket must remain but fewer than before, so this search must have
            // tickets both at and above the cheapest price.
            tickets.size in 1 until before.size && tickets.all { it.proposals.main.unifiedPrice.value <= cheapest }
        }
        // The reset control shows once the price filter is active.
        assertEquals(View.VISIBLE, row.binding.reset.visibility)
        filters.requireView().findViewById<View>(R.id.filters_apply).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Applying closes the filters screen.
        assertEquals(emptyList<FiltersFragment>(), fragments(activity).filterIsInstance<FiltersFragment>())
        // Exactly one filters analytics event must be sent, listing the price filter and the price
        // limit truncated to a whole number.
        val applied = ShadowLog.getLogsForTag("Analytics").map { it.msg }.filter { it.startsWith("Snowplow") && it.contains("filters") }
        assertEquals(true, applied.single().contains("applied_filters_list=[price]"))
        assertEquals(true, applied.single().contains("filtered_price=${cheapest.toLong()}"))
    }

    @Test
    fun `the price chart opens from the results as a bottom sheet with the search's route and its prices, and payment methods as an overlay`() {
        val controller = Robolectric.buildActivity(TravelAppActivity::class.java).setup()
        val activity = controller.get()
        val results = search(activity, "Mos", "Moscow (MOW)", "Par", "Paris (PAR)", "2030-05-03")
        results.requireView().findViewById<View>(R.id.results_price_chart).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val chart = fragments(activity).filterIsInstance<PriceChartFragment>().single()
        // The chart's params come from the results' route MOW to PAR and the search date.
        assertEquals(
            PriceChartParams("MOW", "PAR", false, 1, LocalDate.of(2030, 5, 3), null, emptySet(), false),
            chart.initialParams.params,
        )
        // The chart starts with one filter, `Direct(false)`.
        assertEquals(listOf(PriceChartFilter.Direct(false)), chart.chartFilters.filters)
        // Waits until the chart has one column per `PriceChartFragment.DAYS` and every column has
        // a positive value.
        assertSoon(PriceChartFragment.DAYS) { chart.columns.size }
        assertEquals(true, chart.columns.all { it.value > 0f })

        // Payment methods open as one more fragment while the chart is still shown.
        results.requireView().findViewById<View>(R.id.results_payment_methods).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, fragments(activity).filterIsInstance<PaymentMethodsFragment>().size)

        // Recreating the activity checks that the restored chart fragment keeps the same initial
        // params.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(chart.initialParams, fragments(controller.get()).filterIsInstance<PriceChartFragment>().single().initialParams)
    }

    @Test
    fun `self-transfer tickets open the virtual-interline informer from the results, whose upsell applies the filter`() {
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        // Paris to Moscow is the route whose results include self-transfer tickets.
        val results = search(activity, "Par", "Paris (PAR)", "Mos", "Moscow (MOW)", "2030-05-04")
        val informerLine = results.requireView().findViewById<View>(R.id.results_virtual_interline)
        // Waits for both the informer line to show and the search to finish, so the click opens
        // the informer for the final results.
        assertSoon(true) { informerLine.isShown && !results.viewModel.currentState.isProgressVisible }
        informerLine.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val informer = fragments(activity).filterIsInstance<VirtualInterlineInformerFragment>().single()
        // Paris, Berlin, Moscow (two carriers): the international paragraphs too.
        assertEquals(7, informer.binding.paragraphsRecycler.adapter!!.itemCount)
        // The upsell shows only after the informer has loaded; it is polled for before being
        // clicked.
        assertSoon(true) { informer.binding.filterUpsellView.isShown }
        informer.binding.filterUpsellButton.performClick()
        val sign = results.requireArguments().getString("search_sign")!!
        // The filter is read from the engine's filters for this search sign, the same object the
        // upsell changes.
        val filter = SearchEngineDependencies.get().filters.filtersRepository.get(sign).findFilter(VirtualInterlineFilter::class.java)!!
        // The upsell must both enable the filter and close the informer.
        assertSoon(true) { filter.isEnabled && fragments(activity).none { it is VirtualInterlineInformerFragment } }
        // With the filter on, the results hide the informer line.
        assertSoon(false) { informerLine.isShown }
    }

    @Test
    fun `a search that the server refuses shows the failure, with no progress`() {
        val app = RuntimeEnvironment.getApplication() as TravelApp
        // Starts a search without the UI; origin and destination are both MOW, which the stub
        // server refuses.
        val sign = SearchFormGlobalDependencies.get().startSearchUseCase(
            SearchParams(listOf(Segment("MOW", "MOW", LocalDate.of(2030, 5, 1))), Passengers(1, 0, 0), TripClass.ECONOMY),
            SearchSource(feature = Feature.SearchForm),
        )
        // Built from the results component's features; the trampoline scheduler runs its Rx work
        // on the calling thread.
        val viewModel = ResultsViewModel(sign, ResultsComponent(app).features)
        viewModel.start(Schedulers.trampoline())
        assertSoon(true) { viewModel.currentState.content is ResultsViewState.Content.SearchFail }
        // A failed search shows neither progress nor filters.
        assertEquals(false, viewModel.currentState.isProgressVisible)
        assertEquals(false, viewModel.currentState.isFiltersAvailable)
    }

    @Test
    fun `a finished search without tickets shows the no-results state`() {
        // MOW to BKK finishes with no tickets at all.
        val sign = SearchFormGlobalDependencies.get().startSearchUseCase(
            SearchParams(listOf(Segment("MOW", "BKK", LocalDate.of(2030, 5, 1))), Passengers(1, 0, 0), TripClass.ECONOMY),
            SearchSource(feature = Feature.SearchForm),
        )
        val viewModel = ResultsViewModel(sign, ResultsComponent(RuntimeEnvironment.getApplication() as TravelApp).features)
        viewModel.start(Schedulers.trampoline())
        // Polls until the view model settles on `NoResults`.
        assertSoon(ResultsViewState.Content.NoResults) { viewModel.currentState.content }
    }

    @Test
    fun `filters that leave none of a finished search's tickets show the too-hard-filters state`() {
        val app = RuntimeEnvironment.getApplication() as TravelApp
        val sign = SearchFormGlobalDependencies.get().startSearchUseCase(
            SearchParams(listOf(Segment("MOW", "PAR", LocalDate.of(2030, 5, 1))), Passengers(1, 0, 0), TripClass.ECONOMY),
            SearchSource(feature = Feature.SearchForm),
        )
        val viewModel = ResultsViewModel(sign, ResultsComponent(app).features)
        viewModel.start(Schedulers.trampoline())
        // Waits for the finished search with tickets, so the replacement below comes after the
        // last search update.
        assertSoon(true) { viewModel.currentState.content is ResultsViewState.Content.Tickets && !viewModel.currentState.isProgressVisible }

        val engine = SearchEngineDependencies.get()
        // Delegates everything to the real result but overrides only `tickets` to be empty.
        // Setting it as the filtered result for the same sign makes it look as if filters removed
        // every ticket.
        val pure = engine.searchResultRepository.get(sign)!!
        engine.filteredSearchResultRepository.set(sign, FilteredSearchResult(object : SearchResult by pure {
            override val tickets: List<Ticket> = emptyList()
        }))
        // The view model must pick up the new filtered result and show `FiltersTooHard`, not
        // `NoResults`.
        assertSoon(true) { viewModel.currentState.content is ResultsViewState.Content.FiltersTooHard }
    }

    @Test
    fun `each ticket shows as its preview card, with its technical stops, its baggage informer, and the ticket-shown event`() {
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        val results = search(activity, "Mos", "Moscow (MOW)", "Par", "Paris (PAR)", "2030-05-01")
        assertSoon(false) { results.viewModel.currentState.isProgressVisible }
        val list = results.requireView().findViewById<RecyclerView>(R.id.results_tickets)
        // Rebinds every item and lays the list out 20000 px tall so all cards exist as children.
        // It then returns the text of the first card for SVO to CDG.
        fun direct(): String {
            list.adapter!!.notifyDataSetChanged()
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 20000)
            return (0 until list.childCount).map { cardText(list.getChildAt(it)) }.first { "SVO – CDG" in it }
        }
        // Without the V3 search the itinerary is the old card's rows; with it, the preview's segments.
        val old = direct()
        // The old card shows the technical stop, the baggage informer and the carrier name.
        assertTrue(old, "stop in Berlin" in old && "Baggage for" in old && "Northwind Air" in old)
        // Switches the global config to the V3 search engine so the list renders the preview
        // cards.
        SearchABTestConfig.init(object : SearchConfigDependencies {
            override fun abTestRepository() = abTests(SearchV3.SearchEngineV3State.ON)
        })
        val v3 = try {
            direct()
        } finally {
            // Restores the application's own A/B repository even if rendering throws, so other
            // tests don't run with V3 on.
            SearchABTestConfig.init(object : SearchConfigDependencies {
                override fun abTestRepository() = (activity.application as TravelApp).abTestRepository
            })
        }
        // The preview puts the segment's route on a line of its own, followed by the other texts.
        assertTrue(v3, "SVO – CDG\n" in v3 && "stop in Berlin" in v3 && "Baggage for" in v3)
        val shown = ShadowLog.getLogsForTag("Analytics").map { it.msg }.filter { it.startsWith("Snowplow: event listing.showed.ticket") }
        // Needs an event for position 0 and at least one with `render_counter=2`; `direct()` bound
        // the cards twice.
        assertTrue(shown.toString(), shown.any { "ticket_position=0" in it } && shown.any { "render_counter=2" in it })
    }

    /**
     * Joins the text of every TextView in the card's view tree, one per line; the `\n` checks
     * above depend on this.
     */
    private fun cardText(card: View) = views(card).filterIsInstance<TextView>().joinToString("\n") { it.text }

    private fun fragments(activity: TravelAppActivity): List<Fragment> {
        // Walks depth-first through each fragment and its child fragments, so nested sheets and
        // overlays are found.
        fun all(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        return all(activity.supportFragmentManager)
    }

    /** Fills the Flights tab's form and taps Search; gives the results screen that it opens. */
    private fun search(activity: TravelAppActivity, from: String, origin: String, to: String, destination: String, date: String): ResultsFragment {
        // Picks origin and destination through the airport dialog.
        pick(activity, R.id.originView, from, origin)
        pick(activity, R.id.destinationView, to, destination)
        // Posts the date on the event bus as the calendar would, for the departure of the simple
        // search form's request code.
        BusProvider.getInstance().post(CalendarPickerDateSelectedEvent("simple_search_request_code", date, CalendarPickerDateSelectedEvent.DEPART))
        assertSoon(date) { activity.findViewById<TextView>(R.id.departDateView).text.toString() }
        activity.findViewById<View>(R.id.searchButton).performClick()
        // The results fragment is searched only one level deep, among the children of the
        // top-level fragments.
        assertSoon(true) { activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.any { it is ResultsFragment } }
        return activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<ResultsFragment>().single()
    }

    private fun pick(activity: TravelAppActivity, field: Int, text: String, row: String) {
        // The click opens the airport picker dialog; idling lets it attach before it is looked up
        // by tag.
        activity.findViewById<TextView>(field).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag(AirportPickerDialog.TAG) as AirportPickerDialog
        val root = dialog.requireView() as LinearLayout
        root.findViewById<EditText>(R.id.airportSearchField).setText(text)
        // The rows are TextViews in a LinearLayout inside the ScrollView that is the dialog root's
        // second child.
        val list = (root.getChildAt(1) as ScrollView).getChildAt(0) as LinearLayout
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) as TextView }
        // Waits until the typed query yields a row with exactly the wanted text, then clicks it
        // and waits for the field to show it.
        assertSoon(true) { rows().any { it.text == row } }
        rows().first { it.text == row }.performClick()
        assertSoon(row) { activity.findViewById<TextView>(field).text.toString() }
    }
}
