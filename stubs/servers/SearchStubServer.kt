// Stand-in for the flight search server behind the search engine's client (SearchService), which
// can't be had here. It answers on this machine's loopback, at the port of AppBuildInfo's
// searchServerUrl: a search is started from its ways, dates, passengers and class, and its tickets
// are built from a small table of scheduled flights (direct ones, and connections through a hub),
// then handed out in two chunks, the last one marked with the stop header.
package servers

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixdelia.utils.AppBuildInfo
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object SearchStubServer {

    private class City(val code: String, val name: String, val country: String, val offset: String, val airports: List<String>)

    private val countries = mapOf(
        "RU" to "Russia", "FR" to "France", "GB" to "United Kingdom", "IT" to "Italy", "DE" to "Germany", "TR" to "Turkey",
    )

    private val cities = listOf(
        City("MOW", "Moscow", "RU", "+03:00", listOf("SVO", "DME")),
        City("LED", "Saint Petersburg", "RU", "+03:00", listOf("LED")),
        City("PAR", "Paris", "FR", "+01:00", listOf("CDG", "ORY")),
        City("NCE", "Nice", "FR", "+01:00", listOf("NCE")),
        City("LON", "London", "GB", "+00:00", listOf("LHR")),
        City("ROM", "Rome", "IT", "+01:00", listOf("FCO")),
        City("BER", "Berlin", "DE", "+01:00", listOf("BER")),
        City("IST", "Istanbul", "TR", "+03:00", listOf("IST")),
    )
    private val airportNames = mapOf(
        "SVO" to "Sheremetyevo", "DME" to "Domodedovo", "LED" to "Pulkovo", "CDG" to "Charles de Gaulle", "ORY" to "Orly",
        "NCE" to "Cote d'Azur", "LHR" to "Heathrow", "FCO" to "Fiumicino", "BER" to "Brandenburg", "IST" to "Istanbul",
    )

    private class Carrier(val code: String, val name: String, val lowcost: Boolean = false)

    private val carriers = listOf(Carrier("XA", "Northwind Air"), Carrier("XB", "Bosphorus Wings"), Carrier("XC", "Euroline"),
        Carrier("XD", "Lowfly", lowcost = true)).associateBy { it.code }

    /**
     * A daily flight, both ways: leaves [from] at [time] local time, lands [minutes] later; [price] in USD;
     * lands on its way at [stops] with no change of plane.
     */
    private class Route(val carrier: String, val number: Int, val from: String, val to: String, val time: String,
                        val minutes: Long, val price: Int, val equipment: String, val stops: List<String> = emptyList())

    private val routes = listOf(
        Route("XA", 10, "SVO", "LED", "07:00", 90, 60, "320"),
        Route("XA", 12, "SVO", "LED", "19:30", 90, 75, "321"),
        Route("XA", 20, "SVO", "CDG", "09:00", 240, 260, "321", stops = listOf("BER")),
        Route("XA", 30, "SVO", "BER", "10:30", 180, 190, "320"),
        Route("XB", 40, "SVO", "IST", "08:00", 210, 150, "738"),
        Route("XB", 42, "LED", "IST", "09:00", 240, 170, "738"),
        Route("XB", 50, "IST", "CDG", "15:30", 225, 140, "738"),
        Route("XB", 52, "IST", "LHR", "14:00", 240, 160, "789"),
        Route("XB", 54, "IST", "FCO", "16:00", 150, 110, "738"),
        Route("XC", 60, "CDG", "LHR", "10:00", 75, 90, "319"),
        Route("XC", 62, "ORY", "NCE", "11:00", 90, 70, "319"),
        Route("XC", 64, "CDG", "FCO", "08:30", 120, 100, "320"),
        Route("XD", 70, "BER", "CDG", "06:00", 105, 40, "320"),
        Route("XD", 72, "BER", "LHR", "07:30", 110, 45, "320"),
    )

    private class Leg(val route: Route, val reverse: Boolean, val date: LocalDate) {
        val from get() = if (reverse) route.to else route.from
        val to get() = if (reverse) route.from else route.to
        val number get() = "${route.number + if (reverse) 1 else 0}"
        val departure: LocalDateTime = LocalDateTime.of(date, LocalTime.parse(route.time).plusHours(if (reverse) 6 else 0))

        /** Local time at [to]: the flight time plus the change of UTC offset. */
        val arrival: LocalDateTime get() = departure.plusMinutes(route.minutes)
            .plusSeconds((offsetSeconds(to) - offsetSeconds(from)).toLong())
        val utcDeparture: LocalDateTime get() = departure.minusSeconds(offsetSeconds(from).toLong())
        val utcArrival: LocalDateTime get() = utcDeparture.plusMinutes(route.minutes)
        val signature get() = "${route.carrier}$number-$date"
    }

    /** Where the flight [carrier] [number] flies from and to, each way of it (the aircraft stand-in reads them). */
    internal fun waysOf(carrier: String, number: String): List<Pair<String, String>> =
        routes.filter { it.carrier == carrier }.flatMap { listOf(Leg(it, false, LocalDate.EPOCH), Leg(it, true, LocalDate.EPOCH)) }
            .filter { it.number == number }.map { it.from to it.to }

    /**
     * Each search's chunks and passengers as JSON, kept in the system properties, where every
     * Robolectric sandbox's copy of the stand-ins sees them (the results and the ticket service stand-in read them).
     */
    @Suppress("UNCHECKED_CAST")
    private val held: MutableMap<String, String>
        get() = synchronized(System.getProperties()) {
            System.getProperties().getOrPut(HELD) { ConcurrentHashMap<String, String>() } as MutableMap<String, String>
        }
    private const val HELD = "servers.SearchStubServer.searches"
    private val gson = Gson()

    /** The rates of the currencies to USD, the currency of the tickets' prices (the ticket service reads them too). */
    internal val currencyRates = mapOf("usd" to 1.0, "eur" to 0.92, "rub" to 90.0)

    /** Starts the server once per process (a system property marks it for all Robolectric sandboxes). */
    fun start(buildInfo: AppBuildInfo = AppBuildInfo()) {
        synchronized(System.getProperties()) {
            if (System.getProperty(STARTED) != null) return
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", URI(buildInfo.searchServerUrl).port), 0)
            server.createContext("/") { exchange -> respond(exchange) }
            server.start()
            System.setProperty(STARTED, "true")
        }
    }

    private const val STARTED = "servers.SearchStubServer.started"

    private fun respond(exchange: HttpExchange) {
        val body = gson.fromJson(exchange.requestBody.reader().readText(), JsonObject::class.java)
        val (code, answer) = when (exchange.requestURI.path.trim('/')) {
            "v3/search/start" -> start(body, exchange.requestHeaders.getFirst("X-Api-Token"))
            "v3/search/results" -> results(body, exchange)
            else -> 404 to null
        }
        val bytes = (answer?.let(gson::toJson) ?: "{}").toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** 403 without a partner token; 400 for no ways or a way to where it starts. */
    private fun start(request: JsonObject, token: String?): Pair<Int, Any?> {
        if (token.isNullOrBlank()) return 403 to null
        val segments = request.getAsJsonArray("segments").map { it.asJsonObject }
        if (segments.isEmpty() || segments.any { it["origin"].asString == it["destination"].asString }) return 400 to null
        val passengers = request.getAsJsonObject("passengers").let { it["adults"].asInt + it["children"].asInt }
        val business = request["trip_class"].asString == "C"
        val ways = segments.map { segment ->
            options(segment["origin"].asString, segment["destination"].asString, LocalDate.parse(segment["date"].asString))
        }
        val itineraries = ways.fold(listOf(emptyList<List<Leg>>())) { acc, way -> acc.flatMap { done -> way.take(4).map { done + listOf(it) } } }
        val id = UUID.randomUUID().toString()
        val (direct, connecting) = itineraries.partition { itinerary -> itinerary.all { it.size == 1 } }
        val chunks = listOf(chunk(id, 1, direct, passengers, business), chunk(id, 2, connecting, passengers, business))
        held[id] = gson.toJson(mapOf("chunks" to chunks, "passengers" to request.getAsJsonObject("passengers")))
        return 200 to mapOf(
            "search_id" to id,
            "places" to places(),
            "currency_rates" to currencyRates,
            "results_url" to "http://127.0.0.1/results/$id",
            "blet_url" to "http://127.0.0.1/blet/$id",
            "tags" to emptyList<String>(),
        )
    }

    /** The chunks after the asked timestamp, one an answer; the last carries the stop header. */
    private fun results(request: JsonObject, exchange: HttpExchange): Pair<Int, Any?> {
        val id = request["search_id"].asString
        val chunks = gson.fromJson(held[id] ?: return 404 to null, JsonObject::class.java).getAsJsonArray("chunks").map { it.asJsonObject }
        val next = chunks.filter { it["last_update_timestamp"].asLong > request["last_update_timestamp"].asLong }.take(1)
        if (next.isEmpty() || next.last() === chunks.last()) exchange.responseHeaders.add("X-Stop-Marker", id)
        return 200 to next
    }

    /** A ticket of a search that the server holds, with its chunk's agents and the search's passengers (the ticket service reads them). */
    internal fun ticket(searchId: String, signature: String): Triple<JsonObject, JsonObject, JsonObject>? {
        val search = gson.fromJson(held[searchId] ?: return null, JsonObject::class.java)
        return search.getAsJsonArray("chunks").map { it.asJsonObject }.firstNotNullOfOrNull { chunk ->
            chunk.getAsJsonArray("tickets").map { it.asJsonObject }.find { it["signature"].asString == signature }
                ?.let { ticket -> Triple(ticket, chunk.getAsJsonObject("agents"), search.getAsJsonObject("passengers")) }
        }
    }

    /** Direct flights on the day, then connections through a hub with 1 to 12 hours between them. */
    private fun options(origin: String, destination: String, date: LocalDate): List<List<Leg>> {
        val from = airportsOf(origin)
        val to = airportsOf(destination)
        val legs = routes.flatMap { listOf(Leg(it, false, date), Leg(it, true, date)) }
        val direct = legs.filter { it.from in from && it.to in to }.map { listOf(it) }
        val connections = legs.filter { it.from in from && it.to !in to }.flatMap { first ->
            routes.flatMap { listOf(Leg(it, false, first.arrival.toLocalDate()), Leg(it, true, first.arrival.toLocalDate()),
                Leg(it, false, first.arrival.toLocalDate().plusDays(1)), Leg(it, true, first.arrival.toLocalDate().plusDays(1))) }
                .filter { it.from == first.to && it.to in to }
                .filter { Duration.between(first.utcArrival, it.utcDeparture).toMinutes() in 60..720 }
                .map { listOf(first, it) }
        }
        return direct + connections.sortedBy { Duration.between(it.first().utcDeparture, it.last().utcArrival) }
    }

    private fun airportsOf(code: String) = cities.find { it.code == code }?.airports ?: listOf(code)

    private fun cityOf(airport: String) = cities.first { airport in it.airports }

    private fun offsetSeconds(airport: String) = java.time.ZoneOffset.of(cityOf(airport).offset).totalSeconds

    private fun places() = mapOf(
        "airports" to airportNames.mapValues { (code, name) -> mapOf("name" to mapOf("default" to name), "city" to cityOf(code).code) },
        "cities" to cities.associate { it.code to mapOf("name" to mapOf("default" to it.name), "country" to it.country, "time_zone" to it.offset) },
        "countries" to countries.mapValues { mapOf("name" to mapOf("default" to it.value)) },
    )

    /**
     * One chunk of tickets, each itinerary a ticket with two gates' proposals: gate 1 without
     * baggage, paid by Russian or Mir cards; gate 2 dearer with one bag of 23 kg, paid by worldwide cards.
     */
    private fun chunk(searchId: String, timestamp: Long, itineraries: List<List<List<Leg>>>, passengers: Int, business: Boolean): JsonObject {
        val legs = itineraries.flatten().flatten().distinctBy { it.signature }
        val index = legs.withIndex().associate { it.value.signature to it.index }
        val tickets = itineraries.map { itinerary ->
            val signature = itinerary.flatten().joinToString("_") { it.signature }
            val base = itinerary.flatten().sumOf { it.route.price } * (if (business) 3 else 1) * passengers.toDouble()
            val hours = itinerary.sumOf { Duration.between(it.first().utcDeparture, it.last().utcArrival).toMinutes() } / 60.0
            val transfers = itinerary.sumOf { it.size - 1 }
            // Gate 1 sells a connection of two carriers as separate tickets (a virtual interline),
            // international when its cities lie in more than one country.
            val selfTransfer = itinerary.any { way -> way.map { it.route.carrier }.distinct().size > 1 }
            val countriesCrossed = itinerary.flatten().flatMap { listOf(it.from, it.to) }.map { cityOf(it).country }.distinct().size
            val virtualInterline = "virtual_interline_" + if (countriesCrossed > 1) "international" else "domestic"
            fun proposal(gate: Int, price: Double, baggage: String) = mapOf(
                "id" to "$gate:${signature.hashCode() and 0xffff}",
                "price" to amount(price), "unified_price" to amount(price), "agent_id" to gate,
                "flight_terms" to itinerary.flatten().associate { leg ->
                    index.getValue(leg.signature).toString() to mapOf("seats_available" to 9, "baggage" to baggage, "handbags" to "1PC10",
                        "trip_class" to if (business) "C" else "Y")
                },
                "transfer_terms" to itinerary.map { way -> (1 until way.size).map { mapOf("tags" to emptyList<String>()) } },
                "weight" to if (gate == 1) 0.5 else 0.8, "from_main_airline" to false,
                "tags" to listOfNotNull(virtualInterline.takeIf { gate == 1 && selfTransfer }),
                "accepted_cards" to (if (gate == 1) listOf("ru_card", "mir") else listOf("ww_card")).map { mapOf("type" to it) },
            )
            mapOf(
                "signature" to signature,
                "segments" to itinerary.map { way ->
                    mapOf("flights" to way.map { index.getValue(it.signature) },
                        "transfers" to way.zipWithNext().map { (a, b) -> mapOf("tags" to transferTags(a, b)) })
                },
                "proposals" to listOf(proposal(1, base, "NotIncluded"), proposal(2, base + 30 * passengers, "1PC23")),
                "popularity" to 1.0,
                "rating" to 8.0 - transfers - hours / 10,
                "score" to 10.0 - transfers * 2 - hours / 5,
            )
        }
        return gson.toJsonTree(mapOf(
            "chunk_id" to "$searchId-$timestamp",
            "tickets" to tickets,
            "flight_legs" to legs.map { leg ->
                mapOf("signature" to leg.signature, "number" to leg.number, "operating_carrier" to leg.route.carrier,
                    "origin" to leg.from, "destination" to leg.to,
                    "local_departure_date_time" to leg.departure.toString(), "local_arrival_date_time" to leg.arrival.toString(),
                    "departure_offset" to cityOf(leg.from).offset, "arrival_offset" to cityOf(leg.to).offset,
                    "equipment" to leg.route.equipment, "technical_stops" to leg.route.stops)
            },
            "airlines" to carriers.mapValues { mapOf("name" to mapOf("default" to it.value.name), "is_lowcost" to it.value.lowcost) },
            "places" to places(),
            "agents" to mapOf("1" to mapOf("name" to mapOf("default" to "Gate One"), "payment_methods" to listOf("card")),
                "2" to mapOf("name" to mapOf("default" to "Gate Two"), "payment_methods" to listOf("card", "paypal"))),
            "meta" to mapOf("total_tickets_count" to tickets.size, "filtered_tickets_count" to tickets.size),
            "last_update_timestamp" to timestamp,
        )).asJsonObject
    }

    /** Under 2 hours is short, over 5 sightseeing, over the night overnight, another airport a change. */
    private fun transferTags(before: Leg, after: Leg): List<String> {
        val wait = Duration.between(before.utcArrival, after.utcDeparture)
        return listOfNotNull(
            "short".takeIf { wait.toMinutes() < 120 },
            "sightseeing".takeIf { wait.toHours() >= 5 },
            "overnight".takeIf { after.departure.toLocalDate() != before.arrival.toLocalDate() },
            "airport_change".takeIf { before.to != after.from },
        )
    }

    private fun amount(value: Double) = mapOf("currency_code" to "usd", "value" to value)
}
