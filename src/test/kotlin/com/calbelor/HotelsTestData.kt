/*
 * Fixtures shared by the hotel tests: one fixed city and factories for hotels, offers, hotels with
 * offers and ranks, and search parameters. Each factory has defaults, so a test passes only the
 * values it checks. Every hotel built here is in paris at longitude 2.35, with latitude the only
 * position a test can vary.
 */
package com.calbelor

import com.calbelor.api.model.Amenities
import com.calbelor.api.model.City
import com.calbelor.api.model.Coordinates
import com.calbelor.api.model.Hotel
import com.calbelor.api.model.KnownGuests
import com.calbelor.api.model.PropertyType
import com.calbelor.api.model.Proposal
import com.calbelor.sdk.model.GodHotel
import com.calbelor.sdk.model.RoomsAvailability
import com.calbelor.sdk.model.SearchParams
import com.calbelor.sdk.model.params.AdditionalData
import com.calbelor.sdk.model.params.CalendarData
import com.calbelor.sdk.model.params.DestinationData
import com.calbelor.sdk.model.params.GuestsData
import java.time.LocalDate

val paris = City(12, "Paris", "Paris", "Paris, France", "France", "France", Coordinates(48.85, 2.35), 4)

/**
 * Popularity is set equal to id, so tests that break ties by popularity can predict the order from
 * the ids. The room-type photo map is the only non-empty collection.
 */
fun hotel(id: Int = 1, knownGuests: List<KnownGuests>? = null, latitude: Double = 48.85, rating: Int = 80) = Hotel(
    id = id, name = "Hotel $id", latinName = "", fullName = "", latinFullName = "", description = "", address = "",
    medianMinPrice = 0.0, coordinates = Coordinates(latitude, 2.35), popularity = id, popularity2 = 0, rating = rating,
    stars = 3, roomCount = 1, ratingReviewsCount = 0, rentalsType = Hotel.RentalsType.HOTEL, city = paris,
    districts = emptyList(), knownGuests = knownGuests, amenitiesShort = emptyList(),
    amenitiesV2 = Amenities(emptyList(), emptyList(), emptyList()), photoIds = emptyList(),
    photoIdsByRoomType = mapOf(7 to listOf(1L, 2L)), propertyType = PropertyType.Simple.HOTEL,
    extendedPropertyType = PropertyType.Extended.HOTEL, scoring = emptyMap(), distanceToCenter = 0, pois = emptyList(),
    nearestPoisByCategory = emptyMap(), badges = emptyList(), chain = "", trendingSpeed = 0.0, metaSearchRequired = false,
)

/**
 * price and priceInUsd are the same number in USD. roomType is set only when roomTypeId is given
 * and stays null otherwise.
 */
fun offer(
    price: Double,
    meal: Proposal.MealType = Proposal.MealType.NONE,
    bed: Proposal.BedType = Proposal.BedType.UNKNOWN,
    refundable: Boolean = false,
    roomTypeId: Int? = null,
) = Proposal(
    price = price, priceInUsd = price, currency = "USD", roomId = 1, roomType = roomTypeId?.let { Proposal.RoomType(it) },
    gate = Proposal.Gate(1, "Gate", 0),
    options = Proposal.Options(mealType = meal, bedType = bed, refundable = refundable),
)

/**
 * The hotel's best offer is the cheapest one by price, or null when offers is empty. Availability
 * defaults to having rooms.
 */
fun godHotel(hotel: Hotel = hotel(), offers: List<Proposal> = emptyList(), rank: Int? = null, availability: RoomsAvailability = RoomsAvailability.HAS_ROOMS) =
    GodHotel(hotel, offers, offers.minByOrNull { it.price }, rank, availability)

/**
 * Check-in defaults to a week after today, so the dates stay in the future whenever the tests run.
 * Check-out is two days later, and the destination is paris under the given city id.
 */
fun searchParams(checkIn: LocalDate = LocalDate.now().plusDays(7), adults: Int = 2, kids: List<Int> = emptyList(), cityId: Int = 12) = SearchParams(
    destinationData = DestinationData.City(paris.copy(id = cityId)),
    calendarData = CalendarData(checkIn, checkIn.plusDays(2), 5),
    guestsData = GuestsData(adults, kids),
    additionalData = AdditionalData("USD", listOf(3, 5)),
    lastUpdateTimestamp = 5,
)
