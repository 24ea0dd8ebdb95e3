// Stand-in for the premium cashback server behind CashbackRepository, which can't be had here. It
// answers on this machine's loopback, at the port of AppBuildInfo's cashbackServerUrl: a cashback
// offer in full from a small table of offers; the payout that the user's balance allows (bounds,
// methods with their commissions, a CO2 offset at a price per tonne); and a payout request, which
// it checks against the balance, the bounds and the card (Luhn) or agreement number before it takes
// it off the balance and says when the money comes.
package servers

import com.ixdelia.utils.AppBuildInfo
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.time.LocalDate
import java.util.concurrent.atomic.AtomicLong
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object CashbackStubServer {

    private const val CURRENCY = "USD"
    private const val BALANCE_CENTS = 12_000L
    private const val MIN_PAYOUT = 10.0
    private const val MAX_PAYOUT = 5000.0
    private const val CO2_OFFSET = 20.0
    private const val CO2_PRICE_PER_TONNE = 10.0
    private const val CO2_DOUBLED = true

    /** Payout method → (days until the money comes, commission JSON). */
    private val methods = mapOf(
        "bank_card" to (5 to """{"percent":2.0,"min_fixed":1.5}"""),
        "tinkoff" to (2 to "{}"),
    )

    private val offers = mapOf(
        1 to """{"id":1,"name":"Hotels","logo_url":"https://images.invalid/hotels.png","title":"Up to 10% back on hotels",""" +
            """"category":"hotels","state":"available","deeplink":{"url":"https://hotels.invalid/?ref=premium","method":"get"},""" +
            """"general":{"rate":{"type":"percent","max_value":10.0},"avg_waiting_time":"2 days","max_waiting_time":"30 days",""" +
            """"detailed_description":"Book any hotel through us and get part of its price back.",""" +
            """"additional_details":[{"title":"Where","values":["Any hotel on the site"]}],""" +
            """"button_text":"Book a hotel","additional_button_text":"Cashback comes after your stay"}}""",
        2 to """{"id":2,"name":"Insurance","logo_url":"https://images.invalid/insurance.png","title":"3 USD back on travel insurance",""" +
            """"category":"insurance","state":"used","deeplink":{"url":"https://insurance.invalid/?ref=premium","method":"get"},""" +
            """"pcr":{"price":{"value":30.0,"currency_code":"USD"},"cashback_value":{"value":3.0,"currency_code":"USD"},""" +
            """"detailed_description":"A policy for the whole trip.","button_text":"Buy insurance","additional_button_text":"Once a year",""" +
            """"avg_waiting_time":"7 days","subtitle":"For premium subscribers",""" +
            """"additional_details":[{"title":"Cover","values":["Medical care"]}],""" +
            """"how_it_works":{"title":"How it works","items":["Buy a policy","Get 3 USD back"]},""" +
            """"benefits":{"title":"What you get","items":["Medical care abroad","Lost luggage"]}}}""",
    )

    /** The balance in cents, one for every sandbox of the process (a JDK object under a system property). */
    private val balanceCents: AtomicLong
        get() = synchronized(System.getProperties()) {
            System.getProperties().getOrPut(BALANCE) { AtomicLong(BALANCE_CENTS) } as AtomicLong
        }

    /** Starts the server once per process (the mark is a system property that every sandbox shares). */
    fun start(buildInfo: AppBuildInfo = AppBuildInfo()) {
        synchronized(System.getProperties()) {
            if (System.getProperty(STARTED) != null) return
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", URI(buildInfo.cashbackServerUrl).port), 0)
            server.createContext("/") { exchange -> respond(exchange) }
            server.start()
            System.setProperty(STARTED, "true")
        }
    }

    /** Gives the user the whole balance again. */
    fun resetBalance() = balanceCents.set(BALANCE_CENTS)

    private const val STARTED = "servers.CashbackStubServer.started"
    private const val BALANCE = "servers.CashbackStubServer.balance"

    private fun respond(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/')
        val body = exchange.requestBody.use { it.readBytes().decodeToString() }
        val (code, answer) = when {
            exchange.requestMethod == "GET" && path.startsWith("v1/cashback/offers/") ->
                offers[path.substringAfterLast('/').toIntOrNull()]?.let { 200 to it } ?: (404 to """{"error":"no such offer"}""")
            exchange.requestMethod == "GET" && path == "v1/cashback/payout" -> 200 to payoutInfo()
            exchange.requestMethod == "POST" && path == "v1/cashback/payouts" -> payout(Json.parseToJsonElement(body).jsonObject)
            else -> 404 to """{"error":"not found"}"""
        }
        val bytes = answer.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun price(value: Double) = """{"value":$value,"currency_code":"$CURRENCY"}"""

    private fun payoutInfo(): String {
        val balance = balanceCents.get() / 100.0
        val methodList = methods.entries.joinToString(",", "[", "]") { (type, method) -> """{"type":"$type","commission":${method.second}}""" }
        val offset = """{"amount":${price(CO2_OFFSET)},"tonnes":${CO2_OFFSET / CO2_PRICE_PER_TONNE},"doubled":$CO2_DOUBLED}"""
        return """{"balance":${price(balance)},"min_amount":${price(MIN_PAYOUT)},"max_amount":${price(MAX_PAYOUT)},""" +
            """"methods":$methodList,"carbon_offset":$offset}"""
    }

    private fun payout(request: JsonObject): Pair<Int, String> {
        fun amount(key: String): Double? = (request[key] as? JsonObject)?.let { price ->
            if (price["currency_code"]?.jsonPrimitive?.content?.uppercase() != CURRENCY) return@let -1.0
            price["value"]?.jsonPrimitive?.doubleOrNull
        }
        val cashback = amount("cashback") ?: 0.0
        val offset = amount("carbon_offset") ?: 0.0
        val payment = request["payment"] as? JsonObject
        val type = payment?.get("type")?.jsonPrimitive?.content
        val number = payment?.get("number")?.jsonPrimitive?.content.orEmpty()
        val cents = Math.round((cashback + offset) * 100)
        val error = when {
            cashback < 0 || offset < 0 -> "wrong currency"
            cents <= 0 -> "nothing to pay out"
            cents > balanceCents.get() -> "more than the balance"
            cashback > 0 && cashback !in MIN_PAYOUT..MAX_PAYOUT -> "out of the payout bounds"
            cashback > 0 && type !in methods -> "no payout method"
            type == "bank_card" && !isCardNumber(number) -> "invalid card number"
            type == "tinkoff" && !(number.length == 10 && number.all(Char::isDigit)) -> "invalid agreement number"
            else -> null
        }
        if (error != null || balanceCents.addAndGet(-cents) < 0) {
            if (error == null) balanceCents.addAndGet(cents)
            return 422 to """{"error":"${error ?: "more than the balance"}"}"""
        }
        val days = if (cashback > 0) methods.getValue(type!!).first else 0
        val co2 = if (offset > 0) "${offset / CO2_PRICE_PER_TONNE}" else "null"
        return 200 to """{"estimation_date":"${LocalDate.now().plusDays(days.toLong())}","estimation_days":$days,""" +
            """"co2_tonnes":$co2,"co2_doubled":${offset > 0 && CO2_DOUBLED}}"""
    }

    private fun isCardNumber(number: String): Boolean {
        if (number.length !in 16..19 || !number.all(Char::isDigit)) return false
        val sum = number.reversed().mapIndexed { i, c ->
            val digit = c - '0'
            if (i % 2 == 1) (digit * 2).let { if (it > 9) it - 9 else it } else digit
        }.sum()
        return sum % 10 == 0
    }
}
