// Stand-in for the premium subscription server behind SubscriptionApi, which can't be had here, and
// for the billing behind it: it answers on this machine's loopback, at the port of AppBuildInfo's
// subscriptionServerUrl. The user is a free-tier subscriber with a plain profile; the landing sells
// two offers and has a few sections; every payment and renewal is declined (billing answers
// unpaid); the trap guide covers a few cities. Only test code may make the user a paying subscriber
// (paid), as if a payment had gone through; no start or setting can.
package servers

import com.ixdelia.utils.AppBuildInfo
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.time.Duration
import java.time.Instant
import java.util.concurrent.atomic.AtomicBoolean

object SubscriptionStubServer {

    private val offers = listOf(
        Offer("month", "1 month", 4.99, isHighlighted = false),
        Offer("year", "12 months", 39.99, isHighlighted = true),
    )

    private class Offer(val id: String, val title: String, val price: Double, val isHighlighted: Boolean)

    private val trapCities = listOf("LON" to "London", "PAR" to "Paris", "ROM" to "Rome")

    /** Starts the server once per process (the mark is a system property that every sandbox shares). */
    fun start(buildInfo: AppBuildInfo = AppBuildInfo()) {
        synchronized(System.getProperties()) {
            if (System.getProperty(STARTED) != null) return
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", URI(buildInfo.subscriptionServerUrl).port), 0)
            server.createContext("/") { exchange -> respond(exchange) }
            server.start()
            System.setProperty(STARTED, "true")
        }
    }

    private const val STARTED = "servers.SubscriptionStubServer.started"
    private const val PAID = "servers.SubscriptionStubServer.paid"

    /**
     * Whether the user pays for premium: one flag for every sandbox of the process, a JDK object
     * under a system property, so no -D setting can raise it. Tests alone set it.
     */
    private val paidFlag: AtomicBoolean
        get() = synchronized(System.getProperties()) {
            System.getProperties().getOrPut(PAID) { AtomicBoolean(false) } as AtomicBoolean
        }

    /** For tests only: the user becomes (or stops being) a paying premium subscriber. */
    fun setPaid(paid: Boolean) = paidFlag.set(paid)

    private fun subscriber(): String = if (paidFlag.get()) {
        """{"tier":{"id":"premium","title":"Premium"},"expires":${Instant.now().plus(Duration.ofDays(30)).epochSecond},"auto_renew":true}"""
    } else {
        """{"tier":{"id":"free","title":"Free"},"expires":null,"auto_renew":false}"""
    }

    private fun respond(exchange: HttpExchange) {
        val body = answer(exchange.requestMethod, exchange.requestURI.path.trim('/'))
        val bytes = (body ?: """{"error":"not found"}""").toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (body == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun answer(method: String, path: String): String? = when {
        method == "GET" && path == "v1/subscriber" -> subscriber()
        method == "GET" && path == "v1/landing" -> """{"landing_settings":${landingSettings()},$LANDING_SECTIONS}"""
        method == "GET" && path == "v1/profile" -> PROFILE.replace(FREE_SUBSCRIBER, subscriber())
        method == "POST" && (path == "v1/orders" || path == "v1/subscription/renew") ->
            """{"status":"payment_error","message":"The payment was declined"}"""
        method == "POST" && path.startsWith("v1/subscription/auto_renew/") -> "{}"
        method == "GET" && path == "v1/trap/cities" -> TRAP_CITIES
        else -> null
    }

    private const val FREE_SUBSCRIBER = """{"tier":{"id":"free","title":"Free"}}"""

    private val TRAP_CITIES = trapCities.joinToString(",", "[", "]") { (iata, name) -> """{"iata":"$iata","name":"$name"}""" }

    private val PROFILE =
        """{"screen_title":"My premium","subscriber":$FREE_SUBSCRIBER,""" +
            """"cashback":{"done":{"value":0,"currency_code":"usd"},"pending":{"value":0,"currency_code":"usd"},"offers":[""" +
            """{"id":1,"name":"Hotels","logo":{"url":"https://images.invalid/hotels.png"},"description":"Up to 10% back",""" +
            """"category":"hotels","rate":{"type":"percent","max_value":10.0},"state":"available"},""" +
            """{"id":2,"name":"Insurance","logo":{"url":"https://images.invalid/insurance.png"},"description":"3 USD back",""" +
            """"category":"insurance","rate":{"type":"fixed","value":3.0,"currency_code":"USD"},"state":"used"}]},""" +
            """"trap":{"title":"Travel guides","description":"Places that locals love","cities":$TRAP_CITIES},""" +
            """"static_info":{"cashback_faq":[],"profile_faq":[],"how_it_works":[],"carbon_footprint":[],""" +
            """"profile_faq2":[{"category_key":"pay","category_title":"Payment","details":[""" +
            """{"title":"How do I cancel?","values":["In your profile"]}]}],"terms_of_use":"Renews automatically"}}"""

    private const val LANDING_SECTIONS =
        """"about_cashback":{"title":"Cashback on hotels","subtitle":"Up to 10% back","offers":[""" +
            """{"id":1,"logo":{"url":"https://images.invalid/hotels.png"},"title":"Hotels","description":"10% back"}],""" +
            """"carbon_dioxide":{"text":"We plant a tree for every trip"}},""" +
            """"about_travel_consultants":{"title":"Travel consultants","subtitle":"Ask anything, day and night",""" +
            """"dialog_previews":[{"id":"visa","message":"Do I need a visa?",""" +
            """"label":{"avatar":{"url":"https://images.invalid/anna.png"},"text":"Anna answers","type":"typing"}}],""" +
            """"dialogs":{"visa":{"id":"visa","title":"Visa","messages":[""" +
            """{"avatar":{"url":"https://images.invalid/user.png"},"sender":"user","message_type":"text","content":"Do I need a visa?"},""" +
            """{"avatar":{"url":"https://images.invalid/anna.png"},"sender":"support","message_type":"text","content":"Not for 90 days."}]}}},""" +
            """"faq_details":[{"category_key":"pay","category_title":"Payment","details":[""" +
            """{"title":"How do I cancel?","values":["In your profile"]}]}]"""

    private fun landingSettings(): String {
        val offerList = offers.joinToString(",", "[", "]") { offer ->
            """{"id":"${offer.id}","title":"${offer.title}","price":{"value":${offer.price},"currency_code":"USD"}}"""
        }
        val details = offers.joinToString(",", "{", "}") { offer ->
            """"${offer.id}":{"is_highlighted":${offer.isHighlighted},"title":"${offer.title}",""" +
                """"cta_offer_texts":{"button_text":"Buy for ${offer.price} USD","offer_text":"Cancel at any time"},""" +
                """"description_lists":[[{"sign":{"type":"icon"},"title":"Cashback","description":"Up to 10% back",""" +
                """"points":[{"state":"checked","text":"Hotels"},{"text":"Tours"}]},""" +
                """{"sign":{"type":"dot"},"title":"Support","description":"Travel consultants day and night"}]]}"""
        }
        return """{"offers":$offerList,"brand_logo":{"url":"https://images.invalid/brand.png"},""" +
            """"blocks_order":["about_cashback","about_travel_consultants"],"featured_offer_id":"year","screen_title":"Premium",""" +
            """"offers_details":$details,"terms_of_use":"Renews automatically"}"""
    }
}
