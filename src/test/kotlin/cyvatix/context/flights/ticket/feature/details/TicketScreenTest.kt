/*
 * Covers the ticket details screen of the default app against stub search and booking servers. The
 * stubs start after the activity so they can take the app's build info. Each test opens a ticket
 * through TicketFixtures.openTicket and then works on the returned fragment's state, presenter and
 * component. The tests cover the rows and analytics of opening, and the buy, subscribe and flight
 * actions. They also cover a subscription's ticket opened from the subscription store, and the
 * bank-card chooser reached from the agencies list. Analytics are checked by filtering the lines
 * of the Analytics log tag by prefix.
 */
package cyvatix.context.flights.ticket.feature.details

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.calbelor.ui.screen.views
import com.quaberen.travel.sdk.TravelApp
import com.quaberen.travel.sdk.TravelAppActivity
import cyvatix.context.flights.ticket.TicketFixtures
import cyvatix.context.flights.ticket.TicketFixtures.assertSoon
import cyvatix.context.flights.ticket.TicketFixtures.fragments
import cyvatix.context.flights.ticket.TicketFixtures.openTicket
import cyvatix.context.flights.ticket.shared.details.model.domain.model.BankCard
import cyvatix.profile.home.di.ProfileFeatureDependencies
import cyvatix.shared.guestia.domain.entity.paymentmethods.GuestiaBankCard
import kotlinx.coroutines.runBlocking
import cyvatix.context.flights.ticket.feature.details.di.DaggerTicketComponent
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketBuyItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketPriceItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketSegmentFlightItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketSegmentTitleItem
import cyvatix.context.flights.ticket.shared.navigation.TicketProductTarget
import cyvatix.flights.search.flightinfo.FlightInfoFragment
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

@RunWith(RobolectricTestRunner::class)
class TicketScreenTest {

    private lateinit var activity: TravelAppActivity
    private val app get() = activity.application as TravelApp

    @Before
    fun start() {
        activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        // Started after setup because the stubs take the app's buildInfo.
        SearchStubServer.start(app.buildInfo)
        BookingStubServer.start(app.buildInfo)
    }

    @Test
    fun `a ticket of a search opens its screen through the ticket component, with its rows, and the opened event goes once`() {
        val ticket = openTicket(activity, TicketProductTarget::Details)
        // state is read right after openTicket, so openTicket must return only once the screen has
        // its state.
        val items = ticket.state!!.items
        // The rows run from the price row first to the buy row last, with segment titles and
        // flights between them.
        assertTrue(items.first() is TicketPriceItem)
        assertTrue(items.any { it is TicketSegmentTitleItem } && items.any { it is TicketSegmentFlightItem })
        assertTrue(items.last() is TicketBuyItem)
        // The price row under the toolbar draws the price, the toolbar not again.
        assertEquals(1, views(ticket.requireView()).count { it is TextView && it.isShown && it.text.lines().first() == ticket.state!!.toolbar.price })
        // The opened event is one Analytics line that starts with the event prefix and mentions
        // ticket.
        assertEquals(1, events("IxreNia: event").count { "ticket" in it })
        // A baggage click must not send the opened event again, so the count stays 1 after idling.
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
        val ticket = openTicket(activity, TicketProductTarget::Details)
        // The buy Button is the third child of the screen's root ViewGroup.
        val buy = (ticket.requireView() as ViewGroup).getChildAt(2) as Button
        // Waits until the button is enabled, which happens asynchronously after opening.
        assertSoon(true) { buy.isEnabled }
        buy.performClick()
        // Peeks so that the wait does not consume the started activity that the next line reads.
        assertSoon(true) { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        // Exactly one booking redirect event is logged for the click.
        assertEquals(1, events("Snowplow: event search.started.booking_redirect").size)

        ticket.presenter.onSubscribeClicked()
        // The subscribe click shows a dialog here, and the pending repository must then hold this
        // ticket's sign.
        assertSoon(true) { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals(1, events("Snowplow: event search.clicked.ticket_subscription").size)
        assertEquals(ticket.initialParams.ticketSign, app.ticketSharedDependencies.subscribeTicketPendingRepository.get())

        val flight = ticket.state!!.items.filterIsInstance<TicketSegmentFlightItem>().first()
        // The indexes come from the first flight row itself, so they always point at an existing
        // flight.
        ticket.presenter.onFlightClicked(flight.segmentIndex, flight.flightIndex)
        idle()
        assertTrue(fragments(activity).any { it is FlightInfoFragment })
    }

    @Test
    fun `a subscription's ticket opens through the subscription component, and stop following removes it`() {
        val fixture = TicketFixtures.ticket(sign = "SUB1")
        // The ticket is stored before opening, and the screen must show this very object as its
        // ticket.
        app.ticketSharedDependencies.subscriptionTickets.put(fixture)
        val ticket = openTicket(activity, TicketProductTarget::SubscriptionDetails, fixture.sign)
        assertEquals(fixture, ticket.state!!.ticket)
        // A subscription's ticket has a subscriptionComponent and starts out marked as subscribed
        // in the toolbar.
        assertTrue(ticket.subscriptionComponent != null && ticket.state!!.toolbar.isSubscribed)

        // On a subscribed ticket the same subscribe action removes the ticket from the store, and
        // the store's get then returns null.
        ticket.presenter.onSubscribeClicked()
        idle()
        assertEquals(null, app.ticketSharedDependencies.subscriptionTickets.get(fixture.sign))
    }

    @Test
    fun `the agencies list's rows come from its state builder, its bank-card entry opens the chooser, whose taps toggle cards`() {
        // Before the screen opens, the profile's payment methods hold only the worldwide card.
        runBlocking { ProfileFeatureDependencies(app).paymentMethodsRepository.updatePaymentMethods(listOf(GuestiaBankCard.WW_CARD)) }
        val ticket = openTicket(activity, TicketProductTarget::Details)
        val component = ticket.component!!
        // Rewrites the loaded ticket so the first offer takes the worldwide card and all other
        // offers the Russian one, which puts both cards in the chooser.
        component.getUpdateTicketUseCase()() { t -> t.copy(offers = t.offers.mapIndexed { i, o -> o.copy(bankCards = listOf(if (i == 0) BankCard.WW_CARD else BankCard.RU_CARD)) }) }
        ticket.presenter.onProposalsClicked()
        idle()
        val proposals = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        val rows = proposals.items.map { it.toString() }
        // Every drawer offer's gate name must begin some row of the dialog.
        assertTrue(rows.toString(), component.getGetTicketUseCase()()()!!.drawerOffers.all { offer -> rows.any { it.startsWith(offer.gateInfo.name) } })
        // The bank-card row is found by its warning text, not by its position.
        proposals.clickOnItem(rows.indexOf(app.getString(R.string.ticket_details_bank_card_warning)))
        idle()
        val chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(2, chooser.items.size)
        // Both cards start ticked because none is excluded yet.
        assertTrue(chooser.items.all { it.startsWith("✓") })
        chooser.clickOnItem(0)
        idle()
        // A tap reopens the chooser, so the latest dialog holds the toggled state with its first
        // card unticked.
        val toggled = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(shadowOf(toggled).items[0].startsWith("○"))
        toggled.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // Confirming stores the unticked first card, the worldwide one, as the only excluded card.
        assertEquals(listOf(BankCard.WW_CARD), component.getGetBankCardsStateUseCase()().excludedBankCards)
    }

    /**
     * Messages of the Analytics log tag that start with the given prefix.
     */
    private fun events(prefix: String) = ShadowLog.getLogsForTag("Analytics").map { it.msg }.filter { it.startsWith(prefix) }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
