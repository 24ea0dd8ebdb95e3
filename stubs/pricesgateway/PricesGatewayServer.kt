// Stand-in for the prices gateway, the GraphQL server behind MinPricesServiceImpl, which can't be
// had here. It answers the OneWayPriceChartPrices and RoundTripPriceChartPrices queries on this
// machine's loopback, working each price out from the query's variables; it knows no airport
// coordinates, so every distance is null. start() runs it at the app's pricesGatewayUrl.
package pricesgateway

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixdelia.utils.AppBuildInfo
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.time.LocalDate
import java.time.YearMonth

/**
 * Constructing one binds it and starts serving the path at once. A request with no X-Mobile-Token
 * header gets a 401 with no body; any other request passes its JSON operationName and variables to
 * answer. answer checks that both codes are three capital letters and differ, then takes every day
 * from departDateMin to departDateMax, or every day of each departMonths month. For a round trip
 * it sets the return minStayDuration days later (else maxStayDuration, else 7) and drops any
 * return outside the return bounds. It then cuts the list to limit. A refused query returns null
 * data with one error message.
 */
class PricesGatewayServer(port: Int, path: String) {

    init {
        HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext(path, ::handle)
            start()
        }
    }

    private fun handle(exchange: HttpExchange) = exchange.use {
        if (exchange.requestHeaders.getFirst("X-Mobile-Token").isNullOrEmpty()) {
            exchange.sendResponseHeaders(401, -1)
            return
        }
        val request = gson.fromJson(exchange.requestBody.reader(), JsonObject::class.java)
        val body = answer(request["operationName"]?.asString, request.getAsJsonObject("variables") ?: JsonObject())
        val bytes = gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun answer(operation: String?, variables: JsonObject): Map<String, Any?> {
        val origin = variables.string("origin").orEmpty().uppercase()
        val destination = variables.string("destination").orEmpty().uppercase()
        val field = when (operation) {
            "OneWayPriceChartPrices" -> "pricesOneWay"
            "RoundTripPriceChartPrices" -> "pricesRoundTrip"
            else -> return error("Unknown operation $operation")
        }
        if (!origin.matches(IATA) || !destination.matches(IATA) || origin == destination) {
            return error("No route from '$origin' to '$destination'")
        }
        val departDates = departDates(variables) ?: return error("Give departDateMin and departDateMax, or departMonths")
        val roundTrip = field == "pricesRoundTrip"
        val stay = (variables.int("minStayDuration") ?: variables.int("maxStayDuration") ?: 7).toLong()
        val returnMin = variables.string("returnDateMin")?.let(LocalDate::parse)
        val returnMax = variables.string("returnDateMax")?.let(LocalDate::parse)
        val prices = departDates.mapNotNull { depart ->
            val back = if (roundTrip) depart.plusDays(stay) else null
            if (back != null && (returnMin != null && back < returnMin || returnMax != null && back > returnMax)) {
                return@mapNotNull null
            }
            price(origin, destination, depart, back, variables)
        }
        return mapOf("data" to mapOf(field to prices.take(variables.int("limit") ?: prices.size)))
    }

    private fun departDates(variables: JsonObject): List<LocalDate>? {
        val min = variables.string("departDateMin")?.let(LocalDate::parse)
        val max = variables.string("departDateMax")?.let(LocalDate::parse)
        val months = variables.get("departMonths")?.takeUnless { it.isJsonNull }?.asJsonArray?.map { YearMonth.parse(it.asString.take(7)) }
        return when {
            min != null && max != null -> generateSequence(min) { it.plusDays(1) }.takeWhile { it <= max }.toList()
            months != null -> months.flatMap { month -> (1..month.lengthOfMonth()).map(month::atDay) }
            else -> null
        }
    }

    /** The route sets a base fare; the weekday, cabin, baggage and stops move it. */
    private fun price(origin: String, destination: String, depart: LocalDate, back: LocalDate?, variables: JsonObject): Map<String, Any?> {
        val route = (origin + destination).sumOf { it.code }
        val changes = if (variables.bool("directOnly")) 0 else (route + depart.dayOfMonth) % 3
        val cabin = when (variables.string("tripClass")) {
            "W" -> 1.5
            "C" -> 3.0
            "F" -> 5.0
            else -> 1.0
        }
        val oneWay = (50 + route % 200 + depart.dayOfWeek.value * 7 - changes * 15) * cabin +
            (if (variables.bool("withBaggage")) 20 else 0)
        return mapOf(
            "__typename" to "Price",
            "departDate" to depart.toString(),
            "destinationAirportData" to destination,
            "distance" to null,
            "duration" to 60 + route % 240 + changes * 90,
            "originAirportData" to origin,
            "returnDate" to back?.toString(),
            "value" to if (back == null) oneWay else oneWay * 2,
            "numberOfChanges" to changes,
        )
    }

    private fun error(message: String) = mapOf("data" to null, "errors" to listOf(mapOf("message" to message)))

    private fun JsonObject.string(name: String) = get(name)?.takeUnless { it.isJsonNull }?.asString
    private fun JsonObject.int(name: String) = get(name)?.takeUnless { it.isJsonNull }?.asInt
    private fun JsonObject.bool(name: String) = get(name)?.takeUnless { it.isJsonNull }?.asBoolean ?: false

    companion object {
        private val gson = Gson().newBuilder().serializeNulls().create()
        private val IATA = Regex("[A-Z]{3}")
        private const val STARTED = "pricesgateway.PricesGatewayServer.started"

        /** Starts one at the build's pricesGatewayUrl, once per process (a system property marks it for all Robolectric sandboxes). */
        fun start(buildInfo: AppBuildInfo = AppBuildInfo()) {
            synchronized(System.getProperties()) {
                if (System.getProperty(STARTED) != null) return
                URI(buildInfo.pricesGatewayUrl).let { PricesGatewayServer(it.port, it.path) }
                System.setProperty(STARTED, "true")
            }
        }
    }
}
