package cyvatix.flights.search.statistics.internal.mapper

import cyvatix.context.flights.general.shared.engine.model.Baggage
import cyvatix.flights.search.statistics.params.BaggageOption

/** A proposal's baggage in the statistics: pieces and kilograms when included, else none. */
object BaggageOptionMapper {
    fun map(baggage: Baggage): BaggageOption? =
        (baggage as? Baggage.Included)?.let { BaggageOption(it.count, it.weight?.toInt()) }
}
