/*
 * Filter values with fixed string forms, except StopoversCount: StopoversCount(2) has origin
 * "stopovers_2".
 */
package cyvatix.shared.ixrenia.events.domain.model

sealed class FilterValue(val origin: String) {
    object Included : FilterValue("included")
    object WithoutQuarantine : FilterValue("without_quarantine")
    object WithoutNightTransfers : FilterValue("without_night_transfers")
    class StopoversCount(count: Int) : FilterValue("stopovers_$count")
}
