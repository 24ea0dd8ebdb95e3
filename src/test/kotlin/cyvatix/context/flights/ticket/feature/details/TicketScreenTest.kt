package cyvatix.context.flights.ticket.feature.details

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.quaberen.travel.sdk.TravelApp
import com.quaberen.travel.sdk.TravelAppActivity
import cyvatix.context.flights.general.shared.engine.impl.di.SearchEngineDependencies
import cyvatix.context.flights.general.shared.engine.model.SearchSource
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.TicketFixtures
import cyvatix.context.flights.ticket.TicketFixtures.assertSoon
import cyvatix.context.flights.ticket.shared.details.model.domain.model.BankCard
import cyvatix.profile.home.di.ProfileFeatureDependencies
import cyvatix.shared.guestia.domain.entity.paymentmethods.GuestiaBankCard
import kotlinx.coroutines.runBlocking
import cyvatix.context.flights.ticket.feature.details.di.DaggerTicketComponent
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketBuyItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketPriceItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketSegmentFlightItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketSegmentTitleItem
import cyvatix.context.flights.ticket.feature.details.presentation.view.TicketFragment
import cyvatix.context.flights.ticket.product.TicketProductFragment
import cyvatix.context.flights.ticket.shared.details.model.params.TicketInitialParams
import cyvatix.context.flights.ticket.shared.details.model.params.TicketOpenSource
import cyvatix.context.flights.ticket.shared.navigation.TicketProductTarget
import cyvatix.flights.search.flightinfo.FlightInfoFragment
import cyvatix.flights.search.shared.searchparams.Passengers
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.flights.search.shared.searchparams.Segment
import cyvatix.flights.search.shared.searchparams.TripClass
import cyvatix.shared.statistics.Feature
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import ru.cyvatix.di.FragmentModule
import servers.BookingStubServer
import servers.SearchStubServer
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class TicketScreenTest {

    private lateinit var activity: TravelAppActivity
    private val app get() = activity.application as TravelApp

    @Before
    fun start() {
        activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        SearchStubServer.start(app.buildInfo)
        BookingStubServer.start(app.buildInfo)
    }

    @Test
    fun `a ticket of a search opens its screen through the ticket component, with its rows, and the opened event goes once`() {
        val ticket = open(TicketProductTarget::Details)
        val items = ticket.state!!.items
        assertTrue(items.first() is TicketPriceItem)
        assertTrue(items.any { it is TicketSegmentTitleItem } && items.any { it is TicketSegmentFlightItem })
        assertTrue(items.last() is TicketBuyItem)
        assertEquals(1, events("IxreNia: event").count { "ticket" in it })
        ticket.presenter.onBaggageClicked()
        idle()
        assertEquals(1, events("IxreNia: event").count { "ticket" in it })

        // Each presenter is a new graph; the agencies' action provider is one a component.
        val component = DaggerTicketComponent.factory().create(FragmentModule(ticket), app.ticketSharedDependencies.ticketDependencies(ticket.initialParams, ticket, false), ticket.initialParams)
        assertNotSame(component.getPresenter(), component.getPresenter())
        assertSame(component.getExternalProposalsActionProvider(), component.getExternalProposalsActionProvider())
    }

    @Test
    fun `buy starts the booking on the gate's site, subscribe asks to sign in, a flight opens its info`() {
        val ticket = open(TicketProductTarget::Details)
        val buy = (ticket.requireView() as ViewGroup).getChildAt(2) as Button
        assertSoon(true) { buy.isEnabled }
        buy.performClick()
        assertSoon(true) { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        assertEquals(1, events("Snowplow: event search.started.booking_redirect").size)

        ticket.presenter.onSubscribeClicked()
        assertSoon(true) { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals(1, events("Snowplow: event search.clicked.ticket_subscription").size)
        assertEquals(ticket.initialParams.ticketSign, app.ticketSharedDependencies.subscribeTicketPendingRepository.get())

        val flight = ticket.state!!.items.filterIsInstance<TicketSegmentFlightItem>().first()
        ticket.presenter.onFlightClicked(flight.segmentIndex, flight.flightIndex)
        idle()
        assertTrue(fragments().any { it is FlightInfoFragment })
    }

    @Test
    fun `a subscription's ticket opens through the subscription component, and stop following removes it`() {
        val fixture = TicketFixtures.ticket(sign = "SUB1")
        app.ticketSharedDependencies.subscriptionTickets.put(fixture)
        val ticket = open(TicketProductTarget::SubscriptionDetails, fixture.sign)
        assertEquals(fixture, ticket.state!!.ticket)
        assertTrue(ticket.subscriptionComponent != null && ticket.state!!.toolbar.isSubscribed)

        ticket.presenter.onSubscribeClicked()
        idle()
        assertEquals(null, app.ticketSharedDependencies.subscriptionTickets.get(fixture.sign))
    }

    @Test
    fun `the agencies list's rows come from its state builder, its bank-card entry opens the chooser, whose taps toggle cards`() {
        runBlocking { ProfileFeatureDependencies(app).paymentMethodsRepository.updatePaymentMethods(listOf(GuestiaBankCard.WW_CARD)) }
        val ticket = open(TicketProductTarget::Details)
        val component = ticket.component!!
        component.getUpdateTicketUseCase()() { t -> t.copy(offers = t.offers.mapIndexed { i, o -> o.copy(bankCards = listOf(if (i == 0) BankCard.WW_CARD else BankCard.RU_CARD)) }) }
        ticket.presenter.onProposalsClicked()
        idle()
        val proposals = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        val rows = proposals.items.map { it.toString() }
        assertTrue(rows.toString(), component.getGetTicketUseCase()()()!!.drawerOffers.all { offer -> rows.any { it.startsWith(offer.gateInfo.name) } })
        proposals.clickOnItem(rows.indexOf(app.getString(R.string.ticket_details_bank_card_warning)))
        idle()
        val chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(2, chooser.items.size)
        assertTrue(chooser.items.all { it.startsWith("✓") })
        chooser.clickOnItem(0)
        idle()
        val toggled = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(shadowOf(toggled).items[0].startsWith("○"))
        toggled.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf(BankCard.WW_CARD), component.getGetBankCardsStateUseCase()().excludedBankCards)
    }

    /** Starts a search, then opens a ticket of it (or [sign]) the way the results open one. */
    private fun open(target: (TicketInitialParams) -> TicketProductTarget, sign: TicketSign? = null): TicketFragment {
        val engine = SearchEngineDependencies.get()
        val params = SearchParams(
            listOf(Segment("MOW", "LED", LocalDate.now().plusDays(20))), Passengers(1, 0, 0), TripClass.ECONOMY,
        )
        val search = engine.startSearchUseCase(params, SearchSource(feature = Feature.SearchForm))
        assertSoon(true) { engine.searchRepository.getStatus(search).isFinished() }
        val ticketSign = sign ?: TicketSign(engine.getSearchResultOrNull(search)!!.tickets.first().signature)
        app.appRouter.openScreen(TicketProductFragment.create(target(TicketInitialParams(search, ticketSign, TicketOpenSource.ListSource(0)))))
        assertSoon(true) { fragments().any { it is TicketFragment && it.state != null } }
        return fragments().filterIsInstance<TicketFragment>().last()
    }

    private fun events(prefix: String) = ShadowLog.getLogsForTag("Analytics").map { it.msg }.filter { it.startsWith(prefix) }

    private fun fragments(): List<Fragment> {
        fun all(fragments: List<Fragment>): List<Fragment> = fragments + fragments.flatMap { all(it.childFragmentManager.fragments) }
        return all(activity.supportFragmentManager.fragments)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
