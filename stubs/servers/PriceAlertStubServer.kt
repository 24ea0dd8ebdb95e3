// Stand-in for the price-alert server behind PriceAlertRetrofitDataSource (price subscriptions),
// which can't be had here. It answers on this machine's loopback, at the port of AppBuildInfo's
// priceAlertServerUrl: it keeps each user's direction subscriptions (by the X-User-Token header)
// in memory, removes one on request, and removes those whose first date has passed.
package servers

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixdelia.utils.AppBuildInfo
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

object PriceAlertStubServer {

    private val gson = Gson()
    private val ids = AtomicInteger()
    /** token → (id → subscription as the server returns it). */
    private val subscriptions = ConcurrentHashMap<String, MutableMap<String, JsonObject>>()

    /** Starts the server once per process; the mark is a system property, which all sandboxes share. */
    fun start(buildInfo: AppBuildInfo = AppBuildInfo()) {
        synchronized(System.getProperties()) {
            if (System.getProperty(STARTED) != null) return
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", URI(buildInfo.priceAlertServerUrl).port), 0)
            server.createContext("/") { exchange -> respond(exchange) }
            server.start()
            System.setProperty(STARTED, "true")
        }
    }

    private const val STARTED = "servers.PriceAlertStubServer.started"

    private fun respond(exchange: HttpExchange) {
        val token = exchange.requestHeaders.getFirst("X-User-Token").orEmpty()
        val own = subscriptions.getOrPut(token) { ConcurrentHashMap() }
        val path = exchange.requestURI.path.trim('/')
        val body: Any? = when {
            exchange.requestMethod == "POST" && path == "v1/direction_subscriptions" -> {
                val request = gson.fromJson(exchange.requestBody.reader(), JsonObject::class.java)
                val id = "d${ids.incrementAndGet()}"
                request.addProperty("id", id)
                request.addProperty("created_at", LocalDateTime.now().withNano(0).toString())
                own[id] = request
                request
            }
            exchange.requestMethod == "DELETE" && path.startsWith("v1/direction_subscriptions/") ->
                own.remove(path.substringAfterLast('/'))?.let { JsonObject() }
            exchange.requestMethod == "POST" && path == "v1/subscriptions/remove_outdated" -> {
                val today = LocalDate.now().toString()
                val outdated = own.filterValues { it.getAsJsonArray("segments")[0].asJsonObject["date"].asString < today }.keys
                outdated.forEach { own.remove(it) }
                mapOf("ids" to mapOf("ticket_subscription_ids" to emptyList<String>(), "direction_subscription_ids" to outdated.sorted()))
            }
            else -> null
        }
        val bytes = (if (body == null) "{}" else gson.toJson(body)).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (body == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
