// Stand-in for the booking server behind BuyApi (an offer's order link when buying), which can't
// be had here. It answers on this machine's loopback, at the port of AppBuildInfo's
// bookingServerUrl: for a search's order code it names the gate (the code's leading digits, as
// the search engine's order ids carry it) and answers that gate's booking page from a small table,
// with the marker, market, brand and gate-unique flag that it was asked for as the page's params;
// a brand-ticket link also carries its custom params, an assisted one the gate key and assisted
// mark. An unknown gate or path is 404.
package servers

import com.google.gson.Gson
import com.ixdelia.utils.AppBuildInfo
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder

object BookingStubServer {

    private val gates = mapOf(1 to "https://gate-one.example/booking", 2 to "https://gate-two.example/checkout")
    private val orderPath = Regex("searches/([^/]+)/(order_urls|ad_order_urls|assisted_order_urls)/(\\d+)\\.json")

    /** Starts the server once per process; the mark is a system property, which all sandboxes share. */
    fun start(buildInfo: AppBuildInfo = AppBuildInfo()) {
        synchronized(System.getProperties()) {
            if (System.getProperty(STARTED) != null) return
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", URI(buildInfo.bookingServerUrl).port), 0)
            server.createContext("/") { exchange -> respond(exchange) }
            server.start()
            System.setProperty(STARTED, "true")
        }
    }

    private const val STARTED = "servers.BookingStubServer.started"

    private fun respond(exchange: HttpExchange) {
        val match = orderPath.matchEntire(exchange.requestURI.path.trim('/'))
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        val gateId = match?.groupValues?.get(3)?.toLong()?.div(100000)?.toInt()
        val page = gates[gateId]
        val body = if (match == null || page == null) null else {
            val (searchId, kind, code) = match.destructured
            val asked = listOf("marker", "market", "brand", "gate_unique")
            val params = query.filterKeys { it in asked } + when (kind) {
                "ad_order_urls" -> query.filterKeys { it !in asked && it != "host" }
                "assisted_order_urls" -> query.filterKeys { it == "gate_key" || it == "assisted" }
                else -> emptyMap()
            }
            mapOf("url" to "$page?search_id=$searchId&order=$code", "method" to "GET", "params" to params, "gate_id" to gateId)
        }
        val bytes = (if (body == null) "{}" else Gson().toJson(body)).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (body == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
