/*
 * CreateTicketTravelRestrictionsUseCase turns search, ticket and proposal tags and transfer terms
 * into a nullable TicketTravelRestrictions. The tests check its destination, itinerary and warning
 * sets and its round trip through an Android Parcel under Robolectric. They also check when no
 * restrictions come out at all and which inputs are refused with an IllegalArgumentException.
 */
package cyvatix.context.flights.ticket.shared

import android.os.Parcel
import cyvatix.context.flights.general.shared.engine.model.TransferTerm
import cyvatix.context.flights.general.shared.engine.model.tags.ProposalTag
import cyvatix.context.flights.general.shared.engine.model.tags.SearchTag
import cyvatix.context.flights.general.shared.engine.model.tags.TicketTag
import cyvatix.context.flights.general.shared.engine.model.tags.TransferTag
import cyvatix.context.flights.ticket.shared.adapter.CheckIsVisaNeededUseCase
import cyvatix.context.flights.ticket.shared.adapter.CreateTicketTravelRestrictionsUseCase
import cyvatix.context.flights.ticket.shared.details.model.domain.model.DestinationRestriction
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketTravelRestrictions
import cyvatix.context.flights.ticket.shared.details.model.domain.model.WarningRestrictions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A ticket's travel restrictions come from its search, ticket and proposal tags and survive a parcel. */
@RunWith(RobolectricTestRunner::class)
class TicketTravelRestrictionsTest {

    /**
     * Visa warnings come from the CheckIsVisaNeededUseCase passed in here.
     */
    private val create = CreateTicketTravelRestrictionsUseCase(CheckIsVisaNeededUseCase())

    @Test
    fun `tags become restrictions that travel in a parcel`() {
        // The result is nullable, because no tags give null. The !! fails the test at once if
        // these tags give nothing.
        val restrictions = create(
            searchTags = listOf(SearchTag.DestinationOpened, SearchTag.DestinationQuarantine),
            ticketTags = emptyList(),
            proposalTags = listOf(ProposalTag.VirtualInterline.Domestic),
            transferTerms = listOf(listOf(TransferTerm(listOf(TransferTag.VisaRequired)))),
        )!!
        // Each search tag maps one-to-one onto a destination restriction.
        assertEquals(setOf(DestinationRestriction.Opened, DestinationRestriction.Quarantine), restrictions.destination)
        // Without ticket tags there is no itinerary restriction.
        assertNull(restrictions.itinerary)
        // The Domestic virtual interline tag becomes VirtualInterline(false), and the transfer's
        // VisaRequired tag becomes Visa.
        assertEquals(setOf(WarningRestrictions.Visa, WarningRestrictions.VirtualInterline(false)), restrictions.warning)

        val parcel = Parcel.obtain()
        restrictions.writeToParcel(parcel, 0)
        // The position is rewound to 0 so that reading starts where writing began and not at the
        // end of the data.
        parcel.setDataPosition(0)
        assertEquals(restrictions, TicketTravelRestrictions.CREATOR.createFromParcel(parcel))
    }

    @Test
    fun `no tags give no restrictions and all three itinerary tags are refused`() {
        // With nothing at all to read, there is no restrictions object.
        assertNull(create(emptyList(), emptyList(), emptyList(), emptyList()))
        val all = listOf(TicketTag.Restrictions.ForbiddenDirect, TicketTag.Restrictions.ForbiddenLayover, TicketTag.Restrictions.UncertainLayover)
        // The three itinerary tags together are refused.
        assertThrows { create(emptyList(), all, emptyList(), emptyList()) }
        // A restrictions object with all three parts null cannot be built.
        assertThrows { TicketTravelRestrictions(null, null, null) }
    }

    private fun assertThrows(block: () -> Unit) {
        try {
            block()
        } catch (expected: IllegalArgumentException) {
            return
        }
        throw AssertionError("expected an IllegalArgumentException")
    }
}
