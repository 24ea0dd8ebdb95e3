// Stand-in for the hotels server behind CalbelorApi, which can't be had here. It answers on this
// machine's loopback, at the port of AppBuildInfo's hotelsServerUrl, from what it is asked: the
// hotels of a city or around a point (protobuf), their offers for the dates and guests asked
// (JSON; the first answer of a search holds half of them and is not final), currencies, reviews
// and similar hotels, out of a small table of cities, places, hotels and gates; each hotel's
// amenities, guest ratings and sights score follow from its stars, rating and place.
package servers

import com.calbelor.api.proto.Coordinates
import com.calbelor.api.proto.District
import com.calbelor.api.proto.Hotel
import com.calbelor.api.proto.HotelsResponse
import com.calbelor.api.proto.KnownGuests
import com.calbelor.api.proto.Location
import com.calbelor.api.proto.Poi
import com.calbelor.api.proto.Trustyou
import com.calbelor.api.proto.HotelPoiScores
import com.calbelor.api.proto.HotelPoiScoresData
import com.ixdelia.utils.AppBuildInfo
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlin.math.cos
import kotlin.math.sqrt

object HotelsStubServer {

    private class City(val id: Int, val name: String, val country: String, val lat: Double, val lon: Double)
    private class Place(val id: Int, val name: String, val category: String, val cityId: Int, val lat: Double, val lon: Double)
    private class StubHotel(
        val id: Int, val name: String, val cityId: Int, val lat: Double, val lon: Double, val stars: Int,
        val rating: Double, val reviews: Int, val basePrice: Double, val type: Hotel.PropertyType,
        /** Gates that sell it; none: sold out for the guests it knows. */
        val gates: List<Int>,
    )

    private val cities = listOf(
        City(1, "Paris", "France", 48.8566, 2.3522),
        City(2, "Rome", "Italy", 41.9028, 12.4964),
        City(3, "Nice", "France", 43.7102, 7.2620),
    )
    private val places = listOf(
        Place(101, "Charles de Gaulle", "airport", 1, 49.0097, 2.5479),
        Place(102, "Châtelet", "metro_station", 1, 48.8584, 2.3470),
        Place(103, "Louvre", "sight", 1, 48.8606, 2.3376),
        Place(201, "Fiumicino", "airport", 2, 41.8003, 12.2389),
        Place(202, "Termini", "metro_station", 2, 41.9010, 12.5016),
        Place(301, "Nice Côte d'Azur", "airport", 3, 43.6584, 7.2159),
        Place(302, "Castel Beach", "beach", 3, 43.6950, 7.2790),
    )
    private val hotels = listOf(
        StubHotel(11, "Hôtel du Louvre", 1, 48.8630, 2.3357, 5, 8.9, 2100, 310.0, Hotel.PropertyType.HOTEL, listOf(1, 2, 3)),
        StubHotel(12, "Marais Hostel", 1, 48.8570, 2.3610, 1, 7.4, 640, 45.0, Hotel.PropertyType.HOSTEL, listOf(2)),
        StubHotel(13, "Eiffel Apartments", 1, 48.8550, 2.2980, 3, 8.1, 380, 150.0, Hotel.PropertyType.APARTMENT, listOf(1, 3)),
        StubHotel(14, "Gare du Nord Inn", 1, 48.8809, 2.3553, 2, 6.8, 900, 95.0, Hotel.PropertyType.MOTEL, emptyList()),
        StubHotel(21, "Colosseo Suites", 2, 41.8925, 12.4920, 4, 8.6, 1500, 180.0, Hotel.PropertyType.HOTEL, listOf(1, 2)),
        StubHotel(22, "Trastevere Rooms", 2, 41.8890, 12.4700, 2, 7.9, 420, 70.0, Hotel.PropertyType.GUEST_HOUSE, listOf(3)),
        StubHotel(31, "Promenade Resort", 3, 43.6940, 7.2650, 4, 8.4, 1200, 210.0, Hotel.PropertyType.RESORT, listOf(1, 2, 3)),
    )
    /** Paris's districts (a path runs from the widest district down) and the hotels that lie in them. */
    private val districts = listOf(district(1, "Rive Droite", "1"), district(2, "Le Marais", "1.2"), district(3, "Rive Gauche", "3"))
    private val hotelDistricts = mapOf(11 to listOf(1), 12 to listOf(1, 2), 13 to listOf(3), 14 to listOf(1))

    private class Gate(val id: Int, val name: String)
    private val gates = listOf(Gate(1, "Booking"), Gate(2, "Agoda"), Gate(3, "Hotels"))

    /** Rates against USD, what the client converts prices with. */
    private val currencies = listOf(
        mapOf("code" to "USD", "rate" to 1.0, "sign" to "$"),
        mapOf("code" to "EUR", "rate" to 1.1, "sign" to "€"),
        mapOf("code" to "RUB", "rate" to 0.011, "sign" to "₽", "abbreviation" to mapOf("divider" to 1000.0, "suffix" to "K", "fractionDigits" to 1)),
    )

    fun start(buildInfo: AppBuildInfo = AppBuildInfo()) {
        synchronized(System.getProperties()) {
            if (System.getProperty(STARTED) != null) return
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", URI(buildInfo.hotelsServerUrl).port), 0)
            server.createContext("/") { exchange -> respond(exchange) }
            server.start()
            System.setProperty(STARTED, "true")
        }
    }

    private const val STARTED = "servers.HotelsStubServer.started"

    private fun respond(exchange: HttpExchange) {
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val (type, body) = when (exchange.requestURI.path.trim('/')) {
            "hotels" -> "application/x-protobuf" to hotelsAnswer(query).toByteArray()
            "search" -> json(search(query))
            "currencies" -> json(currencies)
            "reviews" -> json(reviews(query["hotelId"]?.toIntOrNull(), query["limit"]?.toIntOrNull() ?: 10))
            "suggestions" -> json(similar(query["hotelId"]?.toIntOrNull()))
            else -> "application/json" to ByteArray(0)
        }
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(if (body.isEmpty()) 404 else 200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun json(value: Any?) = "application/json" to com.google.gson.Gson().toJson(value).toByteArray()

    /** A city's hotels, or those within the radius (km) of a point. */
    private fun hotelsAnswer(query: Map<String, String>): HotelsResponse {
        val cityId = query["locationId"]?.toIntOrNull()
        val lat = query["lat"]?.toDoubleOrNull()
        val lon = query["lon"]?.toDoubleOrNull()
        val radius = query["radius"]?.toDoubleOrNull() ?: 10.0
        val found = hotels.filter {
            if (cityId != null) it.cityId == cityId
            else lat != null && lon != null && km(lat, lon, it.lat, it.lon) <= radius
        }
        val answer = HotelsResponse.newBuilder()
        for (hotel in found) {
            val city = cities.first { it.id == hotel.cityId }
            val cityPlaces = places.filter { it.cityId == city.id }
            answer.addHotels(
                Hotel.newBuilder()
                    .setId(hotel.id).setName(hotel.name).setLatinName(hotel.name)
                    .setFullName("${hotel.name}, ${city.name}").setLatinFullName("${hotel.name}, ${city.name}")
                    .setAddress("${hotel.id} rue de la Paix").setLocation(point(hotel.lat, hotel.lon))
                    .setCheckIn("14:00").setCheckOut("12:00").setStars(hotel.stars).setRating(hotel.rating)
                    .setRatingReviewsCount(hotel.reviews).setPopularity(hotel.reviews).setPopularity2(hotel.reviews / 2)
                    .setMedianMinprice(hotel.basePrice).setRoomCount(20 + hotel.id).setLocationId(city.id)
                    .setPropertyType(hotel.type).setIsRentals(hotel.type == Hotel.PropertyType.APARTMENT)
                    .setDistanceToCenter(km(hotel.lat, hotel.lon, city.lat, city.lon).times(1000).toInt())
                    .setChain("").addPhotosIds(hotel.id * 100L)
                    .setAmenitiesv2(amenities(hotel))
                    .addAllDistrictsIds(hotelDistricts[hotel.id].orEmpty())
                    .putPhotosByRoomType(1, Hotel.Photos.newBuilder().addPhotosIds(hotel.id * 100L + 1).build())
                    .apply {
                        cityPlaces.forEach { place ->
                            putPoisDistances(place.id, km(hotel.lat, hotel.lon, place.lat, place.lon).times(1000).toInt())
                            if (nearestPoiByCategoryMap[place.category] == null) putNearestPoiByCategory(place.category, place.id)
                        }
                    }
                    .build()
            )
            hotelDistricts[hotel.id].orEmpty().forEach { id -> answer.putDistricts(id, districts.first { it.id == id }) }
            answer.putLocations(city.id, Location.newBuilder().setId(city.id).setName(city.name).setLatinName(city.name)
                .setLatinFullName("${city.name}, ${city.country}").setCountryName(city.country).setLatinCountryName(city.country)
                .setCenter(point(city.lat, city.lon)).setHotelsCount(hotels.count { it.cityId == city.id }).build())
            cityPlaces.forEach {
                answer.putPois(it.id, Poi.newBuilder().setId(it.id).setName(it.name).setCategory(it.category).setLocation(point(it.lat, it.lon)).build())
            }
            answer.putKnownGuests(hotel.id, KnownGuests.newBuilder()
                .addGuests(KnownGuests.Guests.newBuilder().setAdults(1)).addGuests(KnownGuests.Guests.newBuilder().setAdults(2)).build())
            answer.putTrustyou(hotel.id, Trustyou.newBuilder()
                .setHotelSummary(Trustyou.Summary.newBuilder().setReviewsCount(hotel.reviews).setScore((hotel.rating * 10).toInt())
                    .setText(if (hotel.rating >= 8) "Excellent hotel" else "Good hotel"))
                // Location (category 14) scores by the distance to the city centre; rooms (11) by the rating.
                .addSentimentScore(sentiment("14", "Location", (100 - km(hotel.lat, hotel.lon, city.lat, city.lon) * 10).toInt().coerceIn(50, 99), hotel.reviews / 2, "Great location"))
                .addSentimentScore(sentiment("11", "Room", (hotel.rating * 10).toInt(), hotel.reviews / 3, "Comfortable rooms"))
                .addTripTypeSplit(Trustyou.Split.newBuilder().setName("couple").setPercentage(60))
                .addTripTypeSplit(Trustyou.Split.newBuilder().setName("solo").setPercentage(40))
                .build())
            // The sights score: the city's sights within 2 km, nearest first.
            val sights = cityPlaces.filter { it.category == "sight" }.map { it to km(hotel.lat, hotel.lon, it.lat, it.lon) }.filter { it.second < 2 }
            answer.putPoiScores(hotel.id, HotelPoiScores.newBuilder().setSignals(sights.size * 10).putScores("sightseeing",
                HotelPoiScoresData.newBuilder().setLocalizedTitle("Sightseeing").setScore((50 + 20 * sights.size).coerceAtMost(100))
                    .addAllNearestPois(sights.sortedBy { it.second }.map { (place, distance) ->
                        com.calbelor.api.proto.HotelPoi.newBuilder().setTitle(place.name).setDistance((distance * 1000).toInt()).build()
                    }).build()).build())
        }
        return answer.build()
    }

    private fun sentiment(categoryId: String, name: String, score: Int, reviews: Int, highlight: String) =
        Trustyou.Score.newBuilder().setCategoryId(categoryId).setName(name).setScore(score).setReviewCount(reviews)
            .setShortText(highlight).addHighlights(Trustyou.Highlight.newBuilder().setText(highlight)).build()

    /** The hotel's amenities: Wi-Fi everywhere; a restaurant from 3 stars, a gym from 4; rooms with TV, and air conditioning from 3 stars. */
    private fun amenities(hotel: StubHotel): Hotel.AmenitiesV2 {
        fun category(vararg values: Pair<String, String>?) = Hotel.AmenitiesV2.Category.newBuilder()
            .addAllValues(values.filterNotNull().map { (slug, name) -> Hotel.AmenitiesV2.Value.newBuilder().setSlug(slug).setName(name).build() })
            .build()
        return Hotel.AmenitiesV2.newBuilder()
            .putCategories("hotel", category(
                "wi-fi_in_public_areas" to "Wi-Fi in public areas",
                ("restaurant_cafe" to "Restaurant").takeIf { hotel.stars >= 3 },
                ("gym" to "Gym").takeIf { hotel.stars >= 4 },
            ))
            .putCategories("room", category("tv" to "TV", ("air_conditioning" to "Air conditioning").takeIf { hotel.stars >= 3 }))
            .build()
    }

    /** Offers for the stay asked: a price per night and guest from the hotel's table, per gate. */
    private fun search(query: Map<String, String>): Map<String, Any> {
        val checkIn = LocalDate.parse(query.getValue("checkIn"))
        val nights = ChronoUnit.DAYS.between(checkIn, LocalDate.parse(query.getValue("checkOut"))).coerceAtLeast(1)
        val guests = (query["adults"]?.toIntOrNull() ?: 2) + query["kids"].orEmpty().split(',').count { it.isNotBlank() }
        val rate = currencies.firstOrNull { it["code"] == query["currency"] }?.get("rate") as Double? ?: 1.0
        val asked = query["hotelIds"].orEmpty().split(',').mapNotNull { it.toIntOrNull() }
        val isFinal = query["searchId"] != null
        val offers = hotels.filter { it.id in asked }.let { if (isFinal) it else it.take((it.size + 1) / 2) }
            .associate { hotel ->
                hotel.id.toString() to hotel.gates.mapIndexed { order, gateId ->
                    val usd = hotel.basePrice * nights * (0.6 + 0.2 * guests) * (1 + 0.05 * order)
                    mapOf(
                        "price" to usd / rate, "priceInUsd" to usd, "currency" to (query["currency"] ?: "USD"),
                        "roomId" to hotel.id * 10 + order, "roomType" to mapOf("id" to 1, "name" to "Standard room"),
                        "gate" to mapOf("id" to gateId, "name" to gates.first { it.id == gateId }.name, "order" to order),
                        "options" to mapOf(
                            "mealType" to if (order == 1) "BREAKFAST" else "NONE",
                            "bedType" to if (guests > 1) "DOUBLE" else "TWIN",
                            "refundable" to (order == 2),
                            "freeWifi" to true,
                        ),
                    )
                }
            }
        return mapOf(
            "searchId" to (query["searchId"] ?: "s${asked.hashCode().toUInt()}-$checkIn"),
            "searchTimestamp" to System.currentTimeMillis() / 1000, "resultsTtl" to 900, "isFinal" to isFinal,
            "engine" to "stub", "offers" to offers,
        )
    }

    private fun reviews(hotelId: Int?, limit: Int): List<Map<String, Any>> {
        val hotel = hotels.firstOrNull { it.id == hotelId } ?: return emptyList()
        return (1..minOf(3, limit)).map { i ->
            mapOf(
                "date" to "2026-0$i-15", "textPositive" to "Good location", "textNegative" to if (i == 2) "Small room" else "",
                "rating" to hotel.rating - i / 10.0, "gate" to mapOf("id" to 1, "name" to "Booking", "order" to 0),
                "authorName" to "Guest $i",
            )
        }
    }

    /** Hotels of the same city with the closest price. */
    private fun similar(hotelId: Int?): List<Map<String, Int>> {
        val hotel = hotels.firstOrNull { it.id == hotelId } ?: return emptyList()
        return hotels.filter { it.cityId == hotel.cityId && it.id != hotel.id }
            .sortedBy { kotlin.math.abs(it.basePrice - hotel.basePrice) }.map { mapOf("id" to it.id) }
    }

    private fun district(id: Int, name: String, path: String) = District.newBuilder().setId(id).setName(name).setPath(path).build()

    private fun point(lat: Double, lon: Double) = Coordinates.newBuilder().setLat(lat).setLon(lon).build()

    private fun km(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = (lat2 - lat1) * 111.2
        val dLon = (lon2 - lon1) * 111.2 * cos(Math.toRadians((lat1 + lat2) / 2))
        return sqrt(dLat * dLat + dLon * dLon)
    }
}
