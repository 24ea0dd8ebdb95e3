/*
 * Checks the rules of the hotel screen's booking confirmation and of its offers filters, with no
 * UI drawn. The helper results pushes a search result with one badged hotel into the app's search
 * repository, and then the interactors are built by hand from the hotel screen's dependencies.
 * Each test must push results before it builds an interactor, because the interactors read the
 * current search from that stream.
 */
package com.calbelor.ui.screen.hotel

import com.calbelor.analytics.app.AppAnalyticsData
import com.calbelor.api.model.Badge
import com.calbelor.api.model.Proposal
import com.calbelor.api.model.SearchInfo
import com.calbelor.core.filters.FiltersRepository
import com.calbelor.core.hotel.HotelScreenInitialData
import com.calbelor.core.hotel.HotelSource
import com.calbelor.godHotel
import com.calbelor.hotel
import com.calbelor.offer
import com.calbelor.sdk.model.Search
import com.calbelor.searchParams
import com.calbelor.ui.screen.hotel.analytics.HotelAnalytics
import com.calbelor.ui.screen.hotel.analytics.HotelAnalyticsData
import com.calbelor.ui.screen.hotel.confirmation.BookingConfirmInitialData
import com.calbelor.ui.screen.hotel.confirmation.BookingConfirmInteractor
import com.calbelor.ui.screen.hotel.confirmation.BookingConfirmViewModel
import com.calbelor.ui.screen.hotel.offers.OffersInteractor
import com.calbelor.ui.screen.hotel.offers.filters.OffersFilterInteractor
import com.calbelor.ui.screen.hotel.offers.filters.filter.OffersGroupSort
import com.quaberen.travel.sdk.TravelApp
import io.reactivex.subjects.BehaviorSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class HotelRulesTest {

    private val app = RuntimeEnvironment.getApplication() as TravelApp
    /**
     * The hotel screen's dependencies come from the real app, so the tests share its repositories
     * and formatters.
     */
    private val dependencies = app.dependenciesProvider.find<HotelScreenDependencies>()
    /**
     * Opens hotel 1 as coming from the search results.
     */
    private val initialData = HotelScreenInitialData(1, HotelSource.Results())

    /**
     * Wraps the offers in a hotel that carries a top badge and makes it the repository's current
     * search, by default one week ahead.
     */
    private fun results(vararg offers: Proposal, checkIn: LocalDate = LocalDate.now().plusDays(7)) {
        // The search stream is cast to a BehaviorSubject so that the result is held and reaches
        // subscribers that come later.
        val hotel = godHotel(hotel().copy(badges = listOf(Badge("top", "Top", "", true))), offers.toList())
        (dependencies.searchRepository().searchStream as BehaviorSubject<Search>).onNext(
            Search.Results(
                Search.InitialData(searchParams(checkIn), 0), listOf(hotel), true,
                SearchInfo("s", 0, 900, emptyMap(), SearchInfo.SearchMode("stub")), emptyMap(), emptyMap(),
            )
        )
    }

    /**
     * A fresh component each time, so the confirmation reads the results pushed just before.
     */
    private fun confirmation(offer: Proposal): BookingConfirmViewModel {
        val component = HotelComponent(initialData, dependencies)
        return BookingConfirmInteractor(
            BookingConfirmInitialData(offer), dependencies.developerPreferences(), dependencies.deviceInfo(),
            component.hotelInfoRepository, component.locationInteractor, component.hotelOffersRepository,
            dependencies.priceFormatter(), dependencies.profilePreferences(), dependencies.stringProvider(),
        ).viewModel().blockingFirst()
    }

    @Test
    fun `The booking confirmation gives a future refundable stay its free cancellation, and lists price parts and the hint`() {
        val checkIn = LocalDate.now().plusDays(7)
        // The refund deadline is the start of the day before check-in in the device's zone, as
        // epoch seconds.
        val deadline = checkIn.minusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond()
        val refundable = offer(300.0, meal = Proposal.MealType.BREAKFAST, refundable = true).copy(refunds = listOf(Proposal.Refund(deadline)))
        results(refundable, checkIn = checkIn)

        val model = confirmation(refundable)
        // A refund deadline before a future check-in gives the free cancellation text.
        assertEquals(
            BookingConfirmViewModel.FreeCancelViewModel.Content("Free cancellation until the day before arrival"),
            model.refundInfoViewModel,
        )
        // The hotel pushed by results carries the top badge, and the confirmation shows this hint.
        assertEquals("One of the best hotels in the city", model.offerViewModel.offerHint)
        // No price before tax: the base line is the price; a meal adds a free breakfast line.
        assertTrue("150" in model.priceDetailsViewModel.priceParts.first().description)
        // The breakfast line is last and priced as free.
        assertEquals("Free", model.priceDetailsViewModel.priceParts.last().price)
        assertEquals(BookingConfirmViewModel.ExcludedTaxesViewModel.Empty, model.excludedTaxesViewModel)

        val nonRefundable = offer(200.0)
        results(nonRefundable, checkIn = checkIn)
        // An offer with no refunds shows no free cancellation.
        assertEquals(BookingConfirmViewModel.FreeCancelViewModel.Empty, confirmation(nonRefundable).refundInfoViewModel)
    }

    @Test
    fun `The offers' filters give no agencies tab without the results' filters, meals by rank, payment toggles with analytics`() {
        val offers = listOf(
            offer(100.0, meal = Proposal.MealType.BREAKFAST, bed = Proposal.BedType.DOUBLE),
            offer(150.0, meal = Proposal.MealType.HALF_BOARD, bed = Proposal.BedType.DOUBLE, refundable = true),
            offer(90.0),
        )
        // The three offers are the hotel's only offers in the results, so none of them are
        // results' filters.
        results(*offers.toTypedArray())
        // A new filters repository, which holds no results' filters of its own.
        val filtersRepository = FiltersRepository(dependencies.searchRepository())
        val offersInteractor = OffersInteractor(filtersRepository, godHotel(offers = offers))
        val analyticsData = HotelAnalyticsData()
        val interactor = OffersFilterInteractor(
            filtersRepository, offersInteractor,
            HotelAnalytics(analyticsData, AppAnalyticsData(), null, null, app.statisticsTracker), analyticsData,
            HotelComponent(initialData, dependencies).hotelOffersRepository, dependencies.rxSchedulers(), initialData,
            dependencies.stringProvider(),
        )

        // Item 1 is absent from the groups, which shows there is no agencies tab, so toggling it
        // throws.
        assertThrows(NoSuchElementException::class.java) { interactor.toggleGroupItem("1") }
        // Item 2 switches the grouping sort to by price.
        interactor.toggleGroupItem("2")
        assertEquals(OffersGroupSort.Type.ByPrice, offersInteractor.groupSort.getType())
        // Breakfast lets half board through too; free cancellation then leaves the one refundable offer.
        interactor.toggleFilterItem("0")
        assertEquals(listOf(100.0, 150.0), offersInteractor.filteredOffersStream.blockingFirst().flatMap { it.rooms }.flatMap { it.offers }.map { it.price })
        // The food choice is recorded for analytics.
        assertEquals("breakfast", analyticsData.offersFilterFood.value)
        // Filter 5 is free cancellation, which leaves only the refundable offer at 150.
        interactor.toggleFilterItem("5")
        assertEquals(listOf(150.0), offersInteractor.filteredOffersStream.blockingFirst().flatMap { it.rooms }.flatMap { it.offers }.map { it.price })
        assertEquals(true, analyticsData.offersFilterCancellation.value)
        // Only double beds among the offers and no results' filters: no bed toggles.
        assertTrue(offersInteractor.filters.bedTypeFilters.childFilters.isEmpty())
    }
}
