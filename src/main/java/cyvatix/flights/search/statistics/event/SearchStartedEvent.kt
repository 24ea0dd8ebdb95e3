/*
 * Builds the parameters for a search start and reports them to both Snowplow and Firebase, so one
 * instance feeds both tracking systems.
 */
package cyvatix.flights.search.statistics.event

import cyvatix.context.flights.general.shared.engine.model.SearchSource
import cyvatix.flights.search.shared.searchparams.SearchType
import cyvatix.flights.search.statistics.internal.mapper.getSerialName
import cyvatix.library.util.filterNotNullValues
import cyvatix.shared.statistics.api.TrackingSystemData
import java.util.Locale

/**
 * The source prefers the section over the feature name, and either is prefixed with a dot, so
 * section "main" gives ".main". Locale.ROOT keeps uppercasing independent of the device locale, so
 * "rub" always becomes "RUB".
 */
class SearchStartedEvent(
    searchSign: String,
    searchType: SearchType,
    source: SearchSource,
    currency: String,
    bankCards: List<String>,
) : SearchEvent(
    searchSign = searchSign,
    params = mapOf(
        "trip_type" to searchType.getSerialName(),
        "source" to (source.section?.let { ".$it" } ?: ".${source.feature.name}"),
        "currency" to currency.uppercase(Locale.ROOT),
        "search_payment_options" to bankCards,
    ).filterNotNullValues(),
    trackingSystems = arrayOf(
        TrackingSystemData.Snowplow(action = "started", category = "search", label = "search"),
        TrackingSystemData.Firebase(name = "search_started"),
    )
)
