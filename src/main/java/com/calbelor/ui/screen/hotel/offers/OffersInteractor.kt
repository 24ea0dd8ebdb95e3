package com.calbelor.ui.screen.hotel.offers

import com.calbelor.api.model.Proposal
import com.calbelor.core.filters.FiltersRepository
import com.calbelor.sdk.model.GodHotel
import com.calbelor.ui.screen.hotel.offers.filters.filter.DisableGlobalFilters
import com.calbelor.ui.screen.hotel.offers.filters.filter.OffersFilters
import com.calbelor.ui.screen.hotel.offers.filters.filter.OffersGroupSort
import com.calbelor.ui.screen.hotel.offers.filters.filter.filter
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

/**
 * The offers screen's offers: the hotel's offers through its own filters (which start as the
 * results' filters set them; "view all" turns those off), grouped by room, agency or price.
 */
class OffersInteractor(
    filtersRepository: FiltersRepository,
    private val hotel: GodHotel,
) {
    /** A block of rooms: all rooms (by room, by price) or one agency's. */
    data class OffersBlock(val title: String?, val rooms: List<Room>)

    /** A room type's offers, cheapest first. */
    data class Room(val roomType: Proposal.RoomType?, val offers: List<Proposal>)

    val filters = OffersFilters(filtersRepository.filters, hotel.offers)
    val groupSort = OffersGroupSort()
    val disableGlobalFilters = DisableGlobalFilters()

    init {
        disableGlobalFilters.observe().skip(1).subscribe { disabled -> if (disabled) filters.reset() }
    }

    val filteredOffersStream: Observable<List<OffersBlock>> = Observables.combineLatest(
        filters.observe(),
        groupSort.observeGroupType(),
    ) { filters, type -> group(hotel.offers.filter(filters), type) }

    private fun group(offers: List<Proposal>, type: OffersGroupSort.Type): List<OffersBlock> = when (type) {
        OffersGroupSort.Type.ByRoom -> listOf(OffersBlock(null, rooms(offers)))
        OffersGroupSort.Type.ByAgency -> offers.groupBy { it.gate }.entries
            .sortedBy { (gate, _) -> gate.order }
            .map { (gate, gateOffers) -> OffersBlock(gate.name, rooms(gateOffers)) }
        OffersGroupSort.Type.ByPrice -> listOf(OffersBlock(null, offers.sortedBy { it.price }.map { Room(it.roomType, listOf(it)) }))
    }

    /** The offers by room type, rooms in the order of their cheapest offer. */
    private fun rooms(offers: List<Proposal>): List<Room> = offers.groupBy { it.roomType?.id }.values
        .map { roomOffers -> Room(roomOffers.first().roomType, roomOffers.sortedBy { it.price }) }
        .sortedBy { it.offers.first().price }
}
