// Stand-in for the find-my-ticket server behind FindTicketRepository (sellers, the user's bookings,
// instructions, support requests), which can't be had here. It answers on this machine's loopback,
// at the port of AppBuildInfo's findTicketServerUrl: it looks sellers up in a small shipped table,
// keeps each user's bookings, instruction sessions and appeals (by the X-User-Token header) in
// memory, and refuses a call without a token (401).
package servers

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixdelia.utils.AppBuildInfo
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

object FindTicketStubServer {

    private class Gate(val id: Long, val name: String, val aliases: List<String>, val isAssisted: Boolean)

    private val gates = listOf(
        Gate(1, "Skyway Tickets", listOf("Skyway", "SWT"), false),
        Gate(2, "Blue Wing Airlines", listOf("BlueWing"), false),
        Gate(3, "Globetrotter Travel", listOf("GT Travel"), true),
        Gate(4, "Northern Air", listOf("NordAir"), false),
        Gate(5, "Aero Market", listOf("AeroM"), true),
        Gate(6, "Fly Cheap", listOf("FlyCheap.com"), false),
    )
    private val gson = Gson()
    private val sessionIds = AtomicInteger()
    /** token → gate id → the user's bookings there, as the server returns them. */
    val bookings = ConcurrentHashMap<String, MutableMap<Long, MutableList<JsonObject>>>()
    private val sessions = ConcurrentHashMap<String, Any>()
    /** token → the support requests' emails and the appeals' logs, as they came. */
    val requests = ConcurrentHashMap<String, MutableList<Any>>()

    /** Starts the server once per process; the mark is a system property, which all sandboxes share. */
    fun start(buildInfo: AppBuildInfo = AppBuildInfo()) {
        synchronized(System.getProperties()) {
            if (System.getProperty(STARTED) != null) return
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", URI(buildInfo.findTicketServerUrl).port), 0)
            server.createContext("/") { exchange -> respond(exchange) }
            server.start()
            System.setProperty(STARTED, "true")
        }
    }

    private const val STARTED = "servers.FindTicketStubServer.started"

    private fun respond(exchange: HttpExchange) {
        val token = exchange.requestHeaders.getFirst("X-User-Token").orEmpty()
        val path = exchange.requestURI.path.trim('/')
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val own = bookings.getOrPut(token) { ConcurrentHashMap() }
        val post = exchange.requestMethod == "POST"
        val request = if (post) gson.fromJson(exchange.requestBody.reader(), JsonObject::class.java) else null
        val body: Any? = when {
            token.isBlank() -> return send(exchange, 401, "{}")
            path == "v1/find_ticket/gates" -> {
                val text = query["query"].orEmpty().lowercase()
                val withAliases = query["aliases"] == "true"
                gates.filter { gate -> (listOf(gate.name) + if (withAliases) gate.aliases else emptyList()).any { text in it.lowercase() } }
                    .map { mapOf("id" to it.id, "name" to it.name, "icon_url" to "", "aliases" to it.aliases, "is_assisted" to it.isAssisted) }
            }
            path.startsWith("v1/find_ticket/gates/") && path.endsWith("/bookings") ->
                own[path.split('/')[3].toLong()].orEmpty()
            post && path == "v1/find_ticket/instructions" -> {
                val gate = gates.single { it.id == request!!["gate_id"].asLong }
                val bookingIds = request!!.getAsJsonArray("booking_ids").map { it.asString }
                val session = mapOf(
                    "session_id" to "s${sessionIds.incrementAndGet()}",
                    "steps" to listOf(
                        "Open the site of ${gate.name} and sign in with the email that you bought the ticket with",
                        "Open your bookings",
                        if (bookingIds.isEmpty()) "Ask ${gate.name} to send the ticket again" else "Open booking ${bookingIds.joinToString()}",
                    ),
                    "support_redirect_cause" to if (bookingIds.isEmpty()) "NO_BOOKINGS" else null,
                )
                sessions[session.getValue("session_id") as String] = session
                session
            }
            path.startsWith("v1/find_ticket/instructions/") -> sessions[path.substringAfterLast('/')]
            path == "v1/bookings/last" -> own.values.flatten().lastOrNull()
            post && (path == "v1/find_ticket/support" || path == "v1/find_ticket/appeals") -> {
                requests.getOrPut(token) { mutableListOf() }.add(request!!)
                JsonObject()
            }
            else -> null
        }
        if (body == null) send(exchange, 404, "{}") else send(exchange, 200, gson.toJson(body))
    }

    private fun send(exchange: HttpExchange, code: Int, text: String) {
        val bytes = text.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
