// Stand-in for the aircraft server behind AircraftsService (aircraft types, flight punctuality,
// plane history and amenities), which can't be had here. It answers on this machine's loopback, at
// the port of AppBuildInfo's aircraftsServerUrl, from what it is asked, out of a small table of
// aircraft types; a flight's figures are worked out from its carrier, number and route (the routes
// of SearchStubServer's schedule).
package servers

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixdelia.utils.AppBuildInfo
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder

object AircraftsStubServer {

    /** IATA code, ICAO code, model and row layout of each type (those that SearchStubServer's schedule flies among them). */
    private val aircrafts = listOf(
        listOf("320", "A320", "Airbus A320", "3-3"),
        listOf("321", "A321", "Airbus A321", "3-3"),
        listOf("738", "B738", "Boeing 737-800", "3-3"),
        listOf("SU9", "SU95", "Sukhoi Superjet 100", "2-3"),
        listOf("333", "A333", "Airbus A330-300", "2-4-2"),
        listOf("77W", "B77W", "Boeing 777-300ER", "3-4-3"),
        listOf("789", "B789", "Boeing 787-9", "3-3-3"),
        listOf("319", "A319", "Airbus A319", "3-3"),
    )

    private val gson = Gson()
    private const val STARTED = "servers.AircraftsStubServer.started"

    /** Starts the server once per process (a system property marks it, as Robolectric sandboxes share those). */
    fun start(buildInfo: AppBuildInfo = AppBuildInfo()) {
        synchronized(System.getProperties()) {
            if (System.getProperty(STARTED) != null) return
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", URI(buildInfo.aircraftsServerUrl).port), 0)
            server.createContext("/") { respond(it) }
            server.start()
            System.setProperty(STARTED, "true")
        }
    }

    private fun respond(exchange: HttpExchange) {
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val body = exchange.requestBody.use { String(it.readBytes()) }
        val answer = answer(exchange.requestURI.path.trim('/'), query, body)
        val bytes = (if (answer == null) "{}" else gson.toJson(answer)).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (answer == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun answer(path: String, query: Map<String, String>, body: String): Any? = when (path) {
        "aircraft_types" -> mapOf("items" to aircrafts.map { (iata, icao, model) ->
            mapOf("iata" to iata, "icao" to icao, "model" to model, "raw_model" to model)
        })
        "flight_stats" -> flightStats(query["carrier"].orEmpty(), query["number"].orEmpty())
        "plane_stats" -> planeStats(query["carrier"].orEmpty() + query["number"].orEmpty(), query["equipment"])
        "flight_info" -> flightInfo(gson.fromJson(body, JsonObject::class.java).getAsJsonObject("flight"))
        else -> null
    }

    private fun seed(text: String) = text.hashCode() and 0x7fffffff

    /** One rating for each route that the flight flies in the search stand-in's schedule; none for a flight it doesn't know. */
    private fun flightStats(carrier: String, number: String): Any? {
        val seed = seed(carrier + number)
        return mapOf("ratings" to SearchStubServer.waysOf(carrier, number).map { (from, to) -> mapOf(
            "departureAirportFsCode" to from, "arrivalAirportFsCode" to to,
            "delayMean" to seed % 40, "allOntimeStars" to 1 + seed % 40 / 10f, "ontimePercent" to 50f + seed % 50,
        ) })
    }

    /** The asked aircraft flies most of the flight's days; a few others take the rest. */
    private fun planeStats(flight: String, equipment: String?): Any {
        val seed = seed(flight)
        val models = (listOfNotNull(aircrafts.firstOrNull { it[0] == equipment }) + aircrafts.shuffled(java.util.Random(seed.toLong())))
            .distinct().take(5).map { it[2] }
        val frequencies = models.mapIndexed { index, model -> model to (60 shr index).coerceAtLeast(1) }.toMap()
        return mapOf(
            "aircrafts_frequencies" to frequencies,
            "aircrafts_age_summaries" to models.associateWith { 1 + seed(it + flight) % 20 },
        )
    }

    /** Amenities and seats of the flight's aircraft type; an unknown type has none. */
    private fun flightInfo(flight: JsonObject?): Any {
        val equipment = flight?.get("equipment")?.takeUnless { it.isJsonNull }?.asString
        val aircraft = aircrafts.firstOrNull { it[0] == equipment } ?: return mapOf("info" to null)
        val wide = aircraft[3].split('-').sumOf { it.toInt() } > 6
        fun amenity(exists: Boolean, paid: Boolean) = mapOf("exists" to exists, "paid" to paid)
        return mapOf("info" to mapOf(
            "amenities" to mapOf(
                "wifi" to amenity(wide, true),
                "power" to amenity(true, false),
                "food" to amenity(true, !wide),
                "entertainment" to amenity(wide, false),
                "layout" to mapOf("row_layout" to aircraft[3]),
            ),
            "seat" to mapOf(
                "pitch" to if (wide) 81f else 76f, "width" to 43f,
                "pitch_notation" to "cm", "width_notation" to "cm",
                "pitch_description" to if (wide) "standard" else "below_average", "width_description" to "standard",
            ),
        ))
    }
}
