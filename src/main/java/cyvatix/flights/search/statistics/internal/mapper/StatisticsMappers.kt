/*
 * Gives client badges and search types the names that statistics report them by.
 */
package cyvatix.flights.search.statistics.internal.mapper

import cyvatix.context.flights.general.shared.engine.model.Badge
import cyvatix.flights.search.shared.searchparams.SearchType

/** A client badge's name in the statistics. */
object ClientBadgeNameMapper {
    /**
     * The when has no else, so a new Badge.Client subtype breaks compilation until it is named
     * here. SightseeingLayover is matched by type, so all its instances share one name.
     */
    fun map(badge: Badge.Client): String = when (badge) {
        Badge.Client.Fastest -> "fastest"
        Badge.Client.Convenient -> "convenient"
        Badge.Client.MorningEveningWay -> "morning_evening_way"
        Badge.Client.ComfortableStop -> "comfortable_stop"
        Badge.Client.ComfortableStopBags -> "comfortable_stop_bags"
        is Badge.Client.SightseeingLayover -> "sightseeing_layover"
        Badge.Client.Advert -> "advert"
    }
}

/** The search type's name in the statistics. */
fun SearchType.getSerialName(): String = cyvatix.shared.ixrenia.events.mapper.getSerialName(this)
