/*
 * Checks the offer and hotel rules that turn raw search data into what results show. The fixtures
 * hotel, godHotel and offer build the inputs, and each test feeds them to one group of extension
 * functions: choosing the best offer, classing an offer's type, judging room availability, and
 * choosing upsales. The assertions pin the boundaries of these rules, such as the 5 percent
 * discount threshold and the guest count for a twin bed.
 */
package com.calbelor.sdk

import com.calbelor.api.model.KnownGuests
import com.calbelor.api.model.Proposal.BedType
import com.calbelor.api.model.Proposal.MealType
import com.calbelor.api.model.SearchResultResponse.Highlight
import com.calbelor.godHotel
import com.calbelor.hotel
import com.calbelor.offer
import com.calbelor.sdk.kotlin.bestMinOffer
import com.calbelor.sdk.kotlin.determineOfferType
import com.calbelor.sdk.kotlin.getRoomAvailability
import com.calbelor.sdk.kotlin.hasBedUpsale
import com.calbelor.sdk.kotlin.labelsSize
import com.calbelor.sdk.kotlin.upsaleOfferWithBetterMealOrRefundable
import com.calbelor.sdk.model.OfferType
import com.calbelor.sdk.model.RoomsAvailability
import com.calbelor.searchParams
import com.calbelor.api.model.Proposal
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SearchDataRulesTest {

    @Test
    fun `the best offer is the cheapest by rounded price, ties go to more room photos`() {
        val hotel = hotel()
        // Of 100 and 90, the cheaper offer is chosen.
        assertEquals(90.0, listOf(offer(100.0), offer(90.0)).bestMinOffer(hotel)!!.price, 0.0)
        val withPhotos = offer(100.4, roomTypeId = 7)
        // Both 100.4 and 99.6 round to 100, so price alone cannot decide, and the offer for room
        // type 7 wins on the tie even though it is listed second.
        assertEquals(withPhotos, listOf(offer(99.6), withPhotos).bestMinOffer(hotel))
        // An empty offer list has no best offer, and null options count no labels.
        assertNull(emptyList<Proposal>().bestMinOffer(hotel))
        assertEquals(0, (null as Proposal.Options?).labelsSize())
    }

    @Test
    fun `a discount of at least 5 percent makes a discount offer, a private one a special offer`() {
        fun discounted(change: Float) = offer(90.0).copy(highlight = Highlight.DISCOUNT, discount = Proposal.Discount(100.0, change))
        // A change of -5 percent reaches the threshold and makes a discount offer, while -4.9
        // falls just short and stays a default offer.
        assertEquals(OfferType.DISCOUNT, discounted(-5f).determineOfferType())
        assertEquals(OfferType.DEFAULT, discounted(-4.9f).determineOfferType())
        // A private highlight makes a special offer with no discount needed.
        assertEquals(OfferType.SPECIAL_OFFER, offer(90.0).copy(highlight = Highlight.PRIVATE).determineOfferType())
    }

    @Test
    fun `no offers is sold out only for known guests, a near check-in and trusted results`() {
        // The hotel has known guests, the first of the three conditions for sold out.
        val hotel = hotel(knownGuests = listOf(KnownGuests(2, 0)))
        val near = searchParams()
        // Any offer means rooms, whatever the other conditions are.
        assertEquals(RoomsAvailability.HAS_ROOMS, hotel.getRoomAvailability(listOf(offer(1.0)), near, true))
        // No offers, known guests, the near check-in from the default params and a trusted flag
        // together make sold out.
        assertEquals(RoomsAvailability.SOLD_OUT, hotel.getRoomAvailability(emptyList(), near, true))
        // With the same empty offers but an untrusted result, the hotel reads as having no rooms,
        // not as sold out.
        assertEquals(RoomsAvailability.NO_ROOMS, hotel.getRoomAvailability(emptyList(), near, false))
        val inThreeMonths = searchParams(checkIn = LocalDate.now().plusMonths(3))
        // A check-in three months away is not near, so even trusted empty results give no rooms.
        assertEquals(RoomsAvailability.NO_ROOMS, hotel.getRoomAvailability(emptyList(), inThreeMonths, true))
    }

    @Test
    fun `upsales are a better meal first, and a twin bed only for more than one guest`() {
        val roomOnly = offer(100.0)
        val breakfast = offer(110.0, meal = MealType.BREAKFAST)
        val refundable = offer(105.0, refundable = true)
        val hotel = godHotel(offers = listOf(roomOnly, refundable, breakfast))
        // Breakfast at 110 is chosen over the cheaper refundable offer at 105, because a better
        // meal comes first.
        assertEquals(breakfast, hotel.upsaleOfferWithBetterMealOrRefundable())
        // Without a better meal on offer, the refundable offer is the upsale.
        assertEquals(refundable, godHotel(offers = listOf(roomOnly, refundable)).upsaleOfferWithBetterMealOrRefundable())

        val double = offer(1.0, bed = BedType.DOUBLE)
        val twin = offer(1.0, bed = BedType.TWIN)
        // A twin bed is an upsale from a double only when more than one guest stays, and never
        // from an offer without a double bed.
        assertTrue(hasBedUpsale(double, twin, 2))
        assertFalse(hasBedUpsale(double, twin, 1))
        assertFalse(hasBedUpsale(offer(1.0), double, 2))
    }
}
