// Stand-in for the places and min-prices servers behind the search form's clients (PlacesService,
// MinPricesService), which can't be had here. It answers on this machine's loopback, at the ports
// of AppBuildInfo's placesServerUrl and minPricesServerUrl, from what it is asked: places from a
// small table of cities, airports and countries, prices worked out from the route and the date.
package servers

import com.google.gson.Gson
import com.ixdelia.utils.AppBuildInfo
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.time.LocalDate
import kotlin.math.cos
import kotlin.math.sqrt

object SearchFormStubServers {

    private class Place(
        val code: String, val name: String, val cityCode: String, val countryCode: String, val type: String,
        @Transient val lat: Double, @Transient val lon: Double,
    )

    private val places = listOf(
        Place("MOW", "Moscow", "MOW", "RU", "city", 55.75, 37.62),
        Place("SVO", "Sheremetyevo", "MOW", "RU", "airport", 55.97, 37.41),
        Place("DME", "Domodedovo", "MOW", "RU", "airport", 55.41, 37.90),
        Place("LED", "Saint Petersburg", "LED", "RU", "city", 59.94, 30.31),
        Place("PAR", "Paris", "PAR", "FR", "city", 48.86, 2.35),
        Place("CDG", "Charles de Gaulle", "PAR", "FR", "airport", 49.01, 2.55),
        Place("NCE", "Nice", "NCE", "FR", "city", 43.70, 7.27),
        Place("LON", "London", "LON", "GB", "city", 51.51, -0.13),
        Place("LHR", "Heathrow", "LON", "GB", "airport", 51.47, -0.45),
        Place("ROM", "Rome", "ROM", "IT", "city", 41.90, 12.50),
        Place("MIL", "Milan", "MIL", "IT", "city", 45.46, 9.19),
        Place("BER", "Berlin", "BER", "DE", "city", 52.52, 13.40),
        Place("MUC", "Munich", "MUC", "DE", "city", 48.14, 11.58),
        Place("IST", "Istanbul", "IST", "TR", "city", 41.01, 28.98),
        Place("BUD", "Budapest", "BUD", "HU", "city", 47.50, 19.04),
        Place("BKK", "Bangkok", "BKK", "TH", "city", 13.76, 100.50),
        Place("NYC", "New York", "NYC", "US", "city", 40.71, -74.01),
        Place("FR", "France", "FR", "FR", "country", 46.60, 2.21),
        Place("IT", "Italy", "IT", "IT", "country", 42.50, 12.57),
        Place("IS", "Iceland", "IS", "IS", "country", 64.96, -19.02),
        Place("TR", "Turkey", "TR", "TR", "country", 38.96, 35.24),
    )

    private val gson = Gson()

    /**
     * Starts both servers once per process. Robolectric loads this object again for each sandbox,
     * so the mark that they run is a system property, which all sandboxes share.
     */
    fun start(buildInfo: AppBuildInfo = AppBuildInfo()) {
        synchronized(System.getProperties()) {
            if (System.getProperty(STARTED) != null) return
            serve(buildInfo.placesServerUrl, ::places)
            serve(buildInfo.minPricesServerUrl, ::prices)
            System.setProperty(STARTED, "true")
        }
    }

    private const val STARTED = "servers.SearchFormStubServers.started"

    private fun serve(url: String, answer: (String, Map<String, String>) -> Any?) {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", URI(url).port), 0)
        server.createContext("/") { exchange -> respond(exchange, answer) }
        server.start()
    }

    private fun respond(exchange: HttpExchange, answer: (String, Map<String, String>) -> Any?) {
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val body = answer(exchange.requestURI.path.trim('/'), query)
        val bytes = (if (body == null) "{}" else gson.toJson(body)).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (body == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun places(path: String, query: Map<String, String>): Any? {
        val parts = path.split('/')
        return when {
            path == "places" -> {
                val term = query["term"].orEmpty()
                val types = query["types"]?.split(',') ?: listOf("city", "airport")
                places.filter { it.type in types && it.matches(term) }
            }
            path == "places/closest" -> {
                val term = query["term"].orEmpty()
                places.firstOrNull { it.matches(term) }?.let { near(it.lat, it.lon, 1500.0).filterNot { p -> p.matches(term) } }
                    ?: emptyList<Place>()
            }
            path == "places/nearest" -> near(query["lat"]!!.toDouble(), query["lon"]!!.toDouble(), 300.0)
            parts.size == 2 && parts[0] == "places" -> places.firstOrNull { it.code == parts[1] }
            parts.size == 3 && parts[0] == "countries" -> places.filter { it.countryCode == parts[1] && it.type == "city" }
            else -> null
        }
    }

    private fun Place.matches(term: String) = name.startsWith(term, true) || code.startsWith(term, true)

    private fun near(lat: Double, lon: Double, km: Double) = places
        .filter { it.type == "airport" }
        .map { it to distance(lat, lon, it.lat, it.lon) }
        .filter { it.second <= km }
        .sortedBy { it.second }
        .map { it.first }

    private fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val x = (lon2 - lon1) * cos(Math.toRadians((lat1 + lat2) / 2))
        val y = lat2 - lat1
        return sqrt(x * x + y * y) * 111.2
    }

    /** A route's price on a day: from 3000 up, by the route, the days and the direct flag. */
    private fun price(origin: String, destination: String, depart: LocalDate, back: LocalDate?, direct: Boolean): Int {
        val seed = (origin + destination + depart + back).hashCode() and 0x7fffffff
        return (3000 + seed % 17000) * (if (direct) 6 else 5) / 5
    }

    private fun prices(path: String, query: Map<String, String>): Any? = when (path) {
        "min_prices" -> {
            val origin = query["origin"].orEmpty()
            val destination = query["destination"].orEmpty()
            val direct = query["direct"] == "true"
            val departMonth = query["depart_month"]?.let(LocalDate::parse)
            val days = if (departMonth != null) {
                val back = query["return_date"]?.let(LocalDate::parse)
                monthDays(departMonth).map { it to back }
            } else {
                val depart = LocalDate.parse(query["depart_date"])
                monthDays(LocalDate.parse(query["return_month"])).filter { !it.isBefore(depart) }.map { depart to it }
            }
            mapOf("prices" to days.map { (depart, back) ->
                mapOf("depart_date" to depart.toString(), "return_date" to back?.toString(),
                    "value" to price(origin, destination, depart, back, direct))
            })
        }
        "country_prices" -> {
            val origin = query["origin"].orEmpty()
            val depart = LocalDate.parse(query["depart_date"])
            val back = query["trip_duration"]?.toLong()?.takeIf { it > 0 }?.let { depart.plusDays(it) }
            mapOf("prices" to places.filter { it.countryCode == query["destination_country"] && it.type == "city" }
                .map { mapOf("destination" to it.code, "destination_name" to it.name,
                    "value" to price(origin, it.code, depart, back, query["direct"] == "true")) })
        }
        else -> null
    }

    private fun monthDays(month: LocalDate): List<LocalDate> =
        (1..month.lengthOfMonth()).map { month.withDayOfMonth(it) }
}
