// Stand-in for the Flagr server behind FlagrRetrofitDataSource, which can't be had here. It answers
// Flagr's batch evaluation (POST api/v1/evaluation/batch) on this machine's loopback, at the
// address that DevSettings' flagrHost names, from what it is asked: for each entity and flag key,
// the first segment of the flag whose constraints the entity's context meets, then a variant of
// that segment's distribution picked by the entity's bucket, out of a small table of flags.
package servers

import com.google.gson.Gson
import com.google.gson.JsonObject
import cyvatix.context.devsettings.shared.preferences.DevSettings
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.util.zip.CRC32

object FlagrStubServer {

    private class Variant(val key: String, val attachment: Map<String, String> = emptyMap())

    /** A segment holds the entities whose context has each of [constraints]; [rollout] % of them take a variant. */
    private class Segment(
        val id: Int,
        val constraints: Map<String, String>,
        val rollout: Int,
        val distribution: List<Pair<Variant, Int>>,
    )

    private class Flag(val id: Int, val key: String, val segments: List<Segment>)

    private val on = Variant("on")
    private val off = Variant("off")

    private val flags = listOf(
        Flag(1, "aircraft_enabled", listOf(Segment(1, emptyMap(), 100, listOf(on to 100)))),
        Flag(2, "country_banner_configuration", listOf(
            Segment(2, mapOf("locale" to "ru"), 100, listOf(on to 100)),
            Segment(3, emptyMap(), 100, listOf(off to 100)),
        )),
        Flag(3, "overday_badge_price_diff", listOf(Segment(4, emptyMap(), 100, listOf(Variant("15.5") to 100)))),
        Flag(4, "overday_badge_shortest_ticket_duration", listOf(Segment(5, emptyMap(), 100, listOf(Variant("12") to 100)))),
        Flag(5, "serp_hotels_tab", listOf(Segment(6, mapOf("platform" to "cyvatix"), 100,
            listOf(Variant("on", mapOf("position" to "2", "title" to "Hotels")) to 100)))),
        Flag(6, "subscriptions_v2", listOf(Segment(7, emptyMap(), 50, listOf(on to 100)))),
        Flag(7, "serp-exp-deltaSearchResults", listOf(Segment(8, emptyMap(), 100, listOf(off to 50, on to 50)))),
        Flag(8, "badges_redesign_2", listOf(Segment(9, emptyMap(), 100, listOf(Variant("redesign") to 100)))),
        Flag(9, "serp-exp-versusDrawer", listOf(Segment(10, emptyMap(), 100, listOf(on to 100)))),
        Flag(10, "definition_region_dialog", listOf(Segment(11, mapOf("platform" to "cyvatix"), 100, listOf(on to 100)))),
    )

    private val gson = Gson()
    private const val STARTED = "servers.FlagrStubServer.started"

    /**
     * Starts the server once per process (Robolectric loads this object again for each sandbox,
     * so the mark that it runs is a system property).
     */
    fun start(host: String = DevSettings.defaultFlagrHost) {
        synchronized(System.getProperties()) {
            if (System.getProperty(STARTED) != null) return
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", URI(host).port), 0)
            server.createContext("/api/v1/evaluation/batch") { exchange ->
                val request = exchange.requestBody.reader().use { gson.fromJson(it, JsonObject::class.java) }
                val bytes = gson.toJson(mapOf("evaluationResults" to evaluate(request))).toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            server.start()
            System.setProperty(STARTED, "true")
        }
    }

    private fun evaluate(request: JsonObject): List<Map<String, Any?>> {
        val keys = request.getAsJsonArray("flagKeys").map { it.asString }
        return request.getAsJsonArray("entities").map { it.asJsonObject }.flatMap { entity ->
            val entityId = entity.get("entityID").asString
            val context = entity.getAsJsonObject("entityContext").entrySet()
                .associate { (name, value) -> name to if (value.isJsonNull) null else value.asString }
            keys.map { key -> result(flags.firstOrNull { it.key == key }, key, entityId, context) }
        }
    }

    private fun result(flag: Flag?, key: String, entityId: String, context: Map<String, String?>): Map<String, Any?> {
        val bucket = bucket(entityId, key)
        val segment = flag?.segments?.firstOrNull { segment -> segment.constraints.all { context[it.key] == it.value } }
        var variant: Variant? = null
        if (segment != null && bucket < segment.rollout * 10) {
            var left = bucket * segment.distribution.sumOf { it.second } / 1000
            variant = segment.distribution.first { (_, percent) -> (left < percent).also { left -= percent } }.first
        }
        return mapOf(
            "flagID" to flag?.id, "flagKey" to key, "segmentID" to segment?.id,
            "variantKey" to variant?.key, "variantAttachment" to variant?.attachment,
            "evalContext" to mapOf("entityID" to entityId, "entityContext" to context, "flagKey" to key),
        )
    }

    /** The entity's bucket for a flag, 0 to 999, the same on every request. */
    private fun bucket(entityId: String, flagKey: String): Int =
        (CRC32().apply { update((flagKey + entityId).toByteArray()) }.value % 1000).toInt()
}
