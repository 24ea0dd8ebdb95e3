/*
 * Checks that SegmentTitleItemProvider turns an ItinerarySegment into a TicketSegmentTitleItem,
 * and that TicketSegmentTitleDelegate draws that item. The item carries the first city, the last
 * city and the summed minutes of every step, transfers included. The delegate runs through a real
 * ListDelegationAdapter under Robolectric, so the row's texts come from the app's resources. A
 * segment that opens with a transfer is expected to fail with a cast error.
 */
package cyvatix.context.flights.ticket.feature

import android.view.View
import android.widget.FrameLayout
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketSegmentTitleItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.SegmentTitleItemProvider
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.delegate.TicketSegmentTitleDelegate
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Carrier
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment.SegmentStep.Flight
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment.SegmentStep.Transfer
import cyvatix.shared.contextstring.ContextString
import cyvatix.shared.places.Airport
import cyvatix.shared.places.City
import cyvatix.shared.places.LocalizedName
import cyvatix.shared.places.LocationIata
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.Duration
import java.time.LocalDateTime

/** A segment's title row names its cities and its time on the way. */
@RunWith(RobolectricTestRunner::class)
class TicketSegmentTitleTest {

    /**
     * Robolectric's application, used only as the context of the FrameLayout parent that bind
     * inflates the row into.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The row shows city names, not airport names, so the ContextString airport names never appear
     * in the expected texts.
     */
    private val mow = Airport(LocationIata("SVO"), ContextString("Sheremetyevo", null, null, null, null), City(LocationIata("MOW"), LocalizedName("Moscow")))
    private val led = Airport(LocationIata("LED"), ContextString("Pulkovo", null, null, null, null), City(LocationIata("LED"), LocalizedName("Saint Petersburg")))

    @Test
    fun `the row shows the cities and the whole segment's time`() {
        // Two flights of 120 and 90 minutes around a 60-minute transfer give 120 + 60 + 90 = 270,
        // which the subtitle prints as 4 h 30 min.
        val segment = ItinerarySegment(
            listOf(flight(mow, led, 120), Transfer(Duration.ofMinutes(60), led, led, emptyList()), flight(led, led, 90)),
        )
        val item = SegmentTitleItemProvider()(segment)
        assertEquals(TicketSegmentTitleItem("Moscow", "Saint Petersburg", 270), item)

        val holder = bind(item)
        assertEquals("Moscow — Saint Petersburg", holder.binding.titleText.text.toString())
        assertEquals("4 h 30 min on the way", holder.binding.subtitleText.text.toString())
    }

    @Test
    fun `short times show minutes and no time hides the subtitle`() {
        assertEquals("45 min on the way", bind(TicketSegmentTitleItem("A", "B", 45)).binding.subtitleText.text.toString())
        // A total of 0 minutes hides the subtitle view entirely rather than printing an empty
        // time.
        assertEquals(View.GONE, bind(TicketSegmentTitleItem("A", "B", 0)).binding.subtitleText.visibility)
    }

    @Test(expected = ClassCastException::class)
    fun `a segment must start with a flight`() {
        // The first step here is a Transfer, and the expected ClassCastException shows that the
        // provider treats a segment's first step as a Flight.
        SegmentTitleItemProvider()(ItinerarySegment(listOf(Transfer(Duration.ZERO, led, led, emptyList()), flight(led, mow, 60))))
    }

    /**
     * The adapter holds only the title delegate, so position 0's view type always resolves to it
     * and the cast to its ViewHolder holds.
     */
    private fun bind(item: TicketSegmentTitleItem): TicketSegmentTitleDelegate.ViewHolder {
        val adapter = ListDelegationAdapter<List<TicketItem>>(TicketSegmentTitleDelegate())
        adapter.items = listOf(item)
        val holder = adapter.createViewHolder(FrameLayout(context), adapter.getItemViewType(0)) as TicketSegmentTitleDelegate.ViewHolder
        adapter.bindViewHolder(holder, 0)
        return holder
    }

    /**
     * Both times are LocalDateTime.MIN, so the expected totals can only come from the Duration
     * values.
     */
    private fun flight(origin: Airport, destination: Airport, minutes: Long) =
        Flight(Duration.ofMinutes(minutes), origin, destination, LocalDateTime.MIN, LocalDateTime.MIN, Carrier("SU", "Aeroflot"))
}
