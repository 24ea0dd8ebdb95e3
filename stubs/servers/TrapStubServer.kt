// Stand-in for the travel guide's server behind TrapApi, which can't be had here. It answers on this
// machine's loopback, at the port of AppBuildInfo's trapServerUrl: the guide's directions (the cities
// it covers, the same as the subscription server's trap cities) under a header, and a city's feed of
// blocks (the guide's entry with its layers, some behind the paywall; a group of places with their
// lowest prices; its walks), built from a small table of cities; an unknown city is a 404.
package servers

import com.ixdelia.utils.AppBuildInfo
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI

object TrapStubServer {

    private class City(
        val id: Int,
        val iata: String,
        val name: String,
        val country: String,
        /** Places: name, latitude, longitude, lowest price in USD (null: none known). */
        val places: List<Place>,
        val walks: List<String>,
    )

    private class Place(val name: String, val latitude: Double, val longitude: Double, val price: Double?)

    private val cities = listOf(
        City(
            7, "LON", "London", "United Kingdom",
            listOf(Place("Camden Market", 51.5415, -0.1466, 12.0), Place("Greenwich", 51.4826, 0.0077, null)),
            listOf("Along the Thames"),
        ),
        City(
            8, "PAR", "Paris", "France",
            listOf(Place("Montmartre", 48.8867, 2.3431, 9.5), Place("Le Marais", 48.8590, 2.3625, 15.0)),
            listOf("Paris of the painters", "Covered passages"),
        ),
        City(9, "ROM", "Rome", "Italy", listOf(Place("Trastevere", 41.8897, 12.4694, 8.0)), emptyList()),
    )

    /** Layers of the guide: type, title, availability (for free users). */
    private val layers = listOf(
        Triple("food", "Where to eat", "available"),
        Triple("secret", "Hidden places", "paywalled"),
    )

    /** Starts the server once per process (the mark is a system property that every sandbox shares). */
    fun start(buildInfo: AppBuildInfo = AppBuildInfo()) {
        synchronized(System.getProperties()) {
            if (System.getProperty(STARTED) != null) return
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", URI(buildInfo.trapServerUrl).port), 0)
            server.createContext("/") { exchange -> respond(exchange) }
            server.start()
            System.setProperty(STARTED, "true")
        }
    }

    private const val STARTED = "servers.TrapStubServer.started"

    private fun respond(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/')
        val body = when {
            exchange.requestMethod != "GET" -> null
            path == "v1/trap/directions" -> directions()
            path.startsWith("v1/trap/content/") -> cities.firstOrNull { it.iata == path.substringAfterLast('/') }?.let(::content)
            else -> null
        }
        val bytes = (body ?: """{"error":"not found"}""").toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (body == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun directions(): String {
        val list = cities.joinToString(",", "[", "]") {
            """{"id":${it.id},"iata":"${it.iata}","name":"${it.name}","country_name":"${it.country}"}"""
        }
        return """{"header":{"title":"Guides","subtitle":"Cities we know inside out"},"directions":$list}"""
    }

    private fun content(city: City): String {
        fun analytics(type: String) = """{"block_type":"$type","block_context":"trap","block_context_id":"${city.id}"}"""
        val layerList = layers.joinToString(",", "[", "]") { (type, title, availability) ->
            """{"title":"$title","emoji":{"url":"https://images.invalid/$type.png"},"type":"$type",""" +
                """"premium_config":{"type":"$type","availability":"$availability"${if (availability == "paywalled") ",\"badge\":\"plus\"" else ""}}}"""
        }
        val preview = """{"type":"trap_preview","analytics":${analytics("trap_preview")},"block":{""" +
            """"trap_preview":{"title":"${city.name} guide","subtitle":"${city.name}, ${city.country}: what locals love",""" +
            """"image_url":"https://images.invalid/${city.iata}.png"},"layers":$layerList,"button":{"title":"Open the guide"},""" +
            """"header":"In ${city.name}"}}"""
        val places = city.places.mapIndexed { index, place ->
            """{"id":${city.id * 100 + index},"title":"${place.name}","latitude":${place.latitude},"longitude":${place.longitude},""" +
                """"price":${place.price}}"""
        }.joinToString(",", "[", "]")
        val pins = """{"type":"two_pin_group","analytics":${analytics("two_pin_group")},"block":{"title":"Places to go","places":$places}}"""
        val walks = city.walks.mapIndexed { index, title ->
            """{"id":${city.id * 10 + index},"title":"$title","image":{"image_url":"https://images.invalid/walk$index.png"}}"""
        }.joinToString(",", "[", "]")
        val walkBlock = """{"type":"walks_preview","analytics":${analytics("walks_preview")},"block":{"walk_previews":$walks}}"""
        return """{"blocks":[$preview,$pins,$walkBlock]}"""
    }
}
