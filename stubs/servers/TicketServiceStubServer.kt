// Stand-in for the GraphQL ticket service behind TicketBletRepository (the ApiBlet query), which
// can't be had here. It answers on this machine's loopback, at AppBuildInfo's ticketServiceUrl: the
// ticket of a search that SearchStubServer ran, with every proposal's agent and the agencies list
// (the cheapest proposal of each agent that passes the asked filters, cheapest first), in the asked
// currency. A search that it doesn't hold gives a null ticket; a query without its variables an error.
package servers

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixdelia.utils.AppBuildInfo
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI

/**
 * Serves ApiBlet GraphQL queries on loopback, at the port and path of ticketServiceUrl, and start
 * binds only on the first call per process. Each request body is parsed as JSON, and its
 * operationName and variables go to answer. The reply always has status 200, even when it holds
 * errors. Prices are converted with SearchStubServer's rate for the asked currency, and the ticket
 * comes from SearchStubServer. Drawer proposals are those that pass the filters, sorted by unified
 * price so that distinctBy keeps each agent's cheapest, and the first is marked primary.
 * Per-person prices divide by adults plus children, at least one.
 */
object TicketServiceStubServer {

    private val gson = Gson()

    /** Starts the server once per process (a system property marks it for all Robolectric sandboxes). */
    fun start(buildInfo: AppBuildInfo = AppBuildInfo()) {
        synchronized(System.getProperties()) {
            if (System.getProperty(STARTED) != null) return
            val url = URI(buildInfo.ticketServiceUrl)
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", url.port), 0)
            server.createContext(url.path) { exchange -> respond(exchange) }
            server.start()
            System.setProperty(STARTED, "true")
        }
    }

    private const val STARTED = "servers.TicketServiceStubServer.started"

    private fun respond(exchange: HttpExchange) {
        val request = gson.fromJson(exchange.requestBody.reader().readText(), JsonObject::class.java)
        val bytes = gson.toJson(answer(request["operationName"]?.asString, request.getAsJsonObject("variables") ?: JsonObject())).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun error(message: String) = mapOf("errors" to listOf(mapOf("message" to message)), "data" to null)

    private fun answer(operation: String?, variables: JsonObject): Map<String, Any?> {
        if (operation != "ApiBlet") return error("Unknown operation $operation")
        val searchId = variables.string("searchId") ?: return error("Variable searchId is required")
        val signature = variables.string("signature") ?: return error("Variable signature is required")
        val rate = SearchStubServer.currencyRates[variables.string("currency")?.lowercase()] ?: return error("Unknown currency ${variables.string("currency")}")
        val (ticket, agents, passengers) = SearchStubServer.ticket(searchId, signature) ?: return mapOf("data" to mapOf("ticket" to null))
        val paying = (passengers["adults"].asInt + passengers["children"].asInt).coerceAtLeast(1)
        val proposals = ticket.getAsJsonArray("proposals").map { it.asJsonObject }
        val filters = variables.getAsJsonObject("filters") ?: JsonObject()
        val drawer = proposals.filter { passes(it, agents, filters, rate) }
            .sortedBy { it.price() }
            .distinctBy { it["agent_id"].asInt }
        return mapOf("data" to mapOf("ticket" to mapOf(
            "__typename" to "Ticket",
            "signature" to signature,
            "searchParams" to mapOf("__typename" to "SearchParams", "passengers" to mapOf("__typename" to "Passengers",
                "adults" to passengers["adults"].asInt, "children" to passengers["children"].asInt, "infants" to (passengers["infants"]?.asInt ?: 0))),
            "proposals" to proposals.map { mapOf("__typename" to "Proposal", "agent" to agent(it["agent_id"].asInt, agents)) },
            "drawerProposals" to drawer.mapIndexed { index, proposal ->
                mapOf(
                    "__typename" to "DrawerProposal",
                    "id" to proposal["id"].asString,
                    "agent" to agent(proposal["agent_id"].asInt, agents),
                    "cashback" to null, "cashbackPerPerson" to null,
                    "flightTerms" to proposal.getAsJsonObject("flight_terms").entrySet().map { (_, term) ->
                        val terms = term.asJsonObject
                        mapOf("__typename" to "FlightTerm", "baggage" to terms["baggage"].asString, "handbags" to terms["handbags"].asString,
                            "seatsAvailable" to terms["seats_available"].asInt, "tripClass" to terms["trip_class"].asString)
                    },
                    "informerMessage" to null, "informerType" to null,
                    "isPrimaryButton" to (index == 0),
                    "price" to price(proposal.price() * rate, variables),
                    "pricePerPerson" to price(proposal.price() * rate / paying, variables),
                    "tags" to emptyList<String>(), "typeTitle" to null, "typeTitleIcon" to null,
                    "weight" to proposal["weight"].asDouble, "acceptedCards" to null,
                )
            },
        )))
    }

    /**
     * Agents asked for, prices in a range (of the asked currency), full baggage on every flight, payment methods the
     * agent takes (an empty list asks for none); the rest of the filters let every proposal through here.
     */
    private fun passes(proposal: JsonObject, agents: JsonObject, filters: JsonObject, rate: Double): Boolean {
        val agentId = proposal["agent_id"].asInt
        val agentIds = filters.list("agent_ids")?.map { it.asInt }?.takeIf { it.isNotEmpty() }
        val ranges = filters.list("price_range")?.map { it.asJsonObject }
        val fullBaggage = filters.list("services_matcher")?.any { it.asString == "full_baggage" } == true
        val methods = filters.list("payment_methods")?.map { it.asString }?.takeIf { it.isNotEmpty() }
        val agentMethods = agents.getAsJsonObject(agentId.toString())?.getAsJsonArray("payment_methods")?.map { it.asString }.orEmpty()
        return (agentIds == null || agentId in agentIds) &&
            (ranges == null || ranges.any { proposal.price() * rate in it["min_price"].asDouble..it["max_price"].asDouble }) &&
            (!fullBaggage || proposal.getAsJsonObject("flight_terms").entrySet().all { it.value.asJsonObject["baggage"].asString != "NotIncluded" }) &&
            (methods == null || agentMethods.any { it in methods })
    }

    private fun agent(id: Int, agents: JsonObject) = mapOf(
        "__typename" to "Agent", "id" to id,
        "title" to agents.getAsJsonObject(id.toString())?.getAsJsonObject("name")?.get("default")?.asString,
        "isAssisted" to false, "isAirline" to false,
    )

    private fun price(value: Double, variables: JsonObject) =
        mapOf("__typename" to "Price", "value" to Math.round(value * 100) / 100.0, "currencyCode" to variables.string("currency"))

    private fun JsonObject.price(): Double = getAsJsonObject("unified_price")["value"].asDouble

    private fun JsonObject.string(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString

    private fun JsonObject.list(name: String): List<JsonElement>? = get(name)?.takeUnless { it.isJsonNull }?.asJsonArray?.toList()
}
