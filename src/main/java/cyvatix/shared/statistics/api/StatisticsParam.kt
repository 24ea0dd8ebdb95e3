/*
 * Defines the closed set of keys that can go with a tracked event. Each fixed key is a singleton
 * object, and CustomParam carries a free-form name for anything outside that set.
 * TrackerDelegateImpl.processParam turns each key into a backend string, so a `when` over this
 * sealed type can cover every case.
 */
package cyvatix.shared.statistics.api

sealed class StatisticsParam {
    object Adults : StatisticsParam()
    object AndroidBuild : StatisticsParam()
    object App : StatisticsParam()
    object BuildVersion : StatisticsParam()
    object CheckInDate : StatisticsParam()
    object CheckOutDate : StatisticsParam()
    object Children : StatisticsParam()
    object City : StatisticsParam()
    object ConnectionType : StatisticsParam()
    object ContentId : StatisticsParam()
    object ContentType : StatisticsParam()
    object Country : StatisticsParam()
    object Destination : StatisticsParam()
    object Duration : StatisticsParam()
    object Infants : StatisticsParam()
    object LaunchMethod : StatisticsParam()
    object Link : StatisticsParam()
    object LocationAllowed : StatisticsParam()
    object Marker : StatisticsParam()
    object Nights : StatisticsParam()
    object Origin : StatisticsParam()
    object Passengers : StatisticsParam()
    object ProfileCreated : StatisticsParam()
    object Region : StatisticsParam()
    object LastScreen : StatisticsParam()
    object TravelClass : StatisticsParam()
    object TravelEnd : StatisticsParam()
    object TravelStart : StatisticsParam()
    object Platform : StatisticsParam()
    object Market : StatisticsParam()
    object Service : StatisticsParam()
    /**
     * As a data class, two CustomParam values with the same name are equal and become a single
     * entry when used as map keys.
     */
    data class CustomParam(val name: String) : StatisticsParam()
}
