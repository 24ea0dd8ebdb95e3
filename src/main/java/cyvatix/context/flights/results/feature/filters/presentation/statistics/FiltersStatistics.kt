package cyvatix.context.flights.results.feature.filters.presentation.statistics

import cyvatix.shared.statistics.api.StatisticsParam
import cyvatix.shared.statistics.api.StatisticsTracker

/** Keeps the filters' stat data and sends the filters' events with it to the tracker. */
class FiltersStatistics(private val statisticsTracker: StatisticsTracker) {

    private val statData = FiltersStatData()

    fun getStatData(): FiltersStatData = statData

    /** Sends the set values only: nulls are left out. */
    fun sendEvent(event: FiltersEvent) {
        val params = FiltersStatData::class.java.declaredFields
            .filter { !java.lang.reflect.Modifier.isStatic(it.modifiers) }
            .mapNotNull { field -> field.get(statData)?.let { StatisticsParam.CustomParam(field.name.toSnakeCase()) to it } }
            .toMap<StatisticsParam, Any?>()
        statisticsTracker.trackEvent(event, params)
    }

    private fun String.toSnakeCase() = replace(Regex("([a-z])([A-Z])"), "$1_$2").lowercase()
}
