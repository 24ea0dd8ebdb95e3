package cyvatix.explore.statistics.domain.entity

import cyvatix.explore.statistics.domain.mapper.StatisticsBooleanSerializer
import kotlinx.serialization.Serializable

/** Where an explore search departs from. */
enum class DepartureType { CITY, AIRPORT }

/** Where an explore search goes: a place, a country or anywhere. */
enum class ArrivalType { CITY, AIRPORT, COUNTRY, ANYWHERE }

/** How an explore search's dates are given. */
enum class PeriodType { DAY, MONTH, YEAR }

/** The cabin class of an explore search. */
enum class TripClass { ECONOMY, BUSINESS }

@Serializable
data class LayoverFilters(
    @Serializable(with = StatisticsBooleanSerializer::class) val direct: Boolean,
    @Serializable(with = StatisticsBooleanSerializer::class) val convenient: Boolean,
    @Serializable(with = StatisticsBooleanSerializer::class) val withoutVisa: Boolean,
)

@Serializable
data class RestrictionsFilters(
    @Serializable(with = StatisticsBooleanSerializer::class) val opened: Boolean,
    @Serializable(with = StatisticsBooleanSerializer::class) val withoutQuarantine: Boolean,
)
