package cyvatix.context.flights.general.shared.engine.impl.data

import java.time.Duration

/** The search service's settings: where the server is, how it is polled, how many tickets a page holds. */
class SearchServiceConfigProvider(private val config: Config) {

    operator fun invoke(): Config = config

    data class Config(
        val baseUrl: String,
        val ticketsPageLimit: Int = 50,
        val pollInterval: Duration = Duration.ofMillis(500),
        val searchTimeout: Duration = Duration.ofMinutes(2),
        val language: String = "en",
        val currency: String = "usd",
    )
}
