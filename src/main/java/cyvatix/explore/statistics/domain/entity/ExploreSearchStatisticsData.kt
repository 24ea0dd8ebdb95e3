/*
 * Holds the parameters of one explore search, grouped into departure, arrival and search settings,
 * as a mutable object compared by content. Callers fill the fields one by one after construction.
 * Every lateinit field must be set before equals, hashCode or toString runs, because each of them
 * reads all the fields and an unset one throws UninitializedPropertyAccessException.
 */
package cyvatix.explore.statistics.domain.entity

import java.time.LocalDate
import java.time.YearMonth

/**
 * Every property is mutable and feeds hashCode, so changing an instance after using it as a
 * HashSet element or a HashMap key leaves it stored under its old hash.
 */
class ExploreSearchStatisticsData {
  // departure
  lateinit var departureType: DepartureType
  lateinit var departureIata: String
  lateinit var departureMonths: List<YearMonth>
  var departureDay: LocalDate? = null

  // arrival
  lateinit var arrivalType: ArrivalType
  var arrivalIata: String? = null
  var arrivalDay: LocalDate? = null
  /**
   * Both values default to 0, and equality and hashing use the plain numbers, so a range that was
   * never set equals one explicitly set to 0 and 0.
   */
  var monthArrivalMinDays: Int = 0
  var monthArrivalMaxDays: Int = 0

  // search settings
  lateinit var periodType: PeriodType
  var flexibleDayRange: Boolean = false
  var roundTrip: Boolean = false
  var adults: Int = 0
  var children: Int = 0
  var infants: Int = 0
  lateinit var tripClass: TripClass

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ExploreSearchStatisticsData) return false

    if (departureType != other.departureType) return false
    if (departureIata != other.departureIata) return false
    if (arrivalType != other.arrivalType) return false
    if (arrivalIata != other.arrivalIata) return false
    if (periodType != other.periodType) return false
    if (departureDay != other.departureDay) return false
    if (flexibleDayRange != other.flexibleDayRange) return false
    // List equality is element-wise and ordered, so the same months in a different order make two
    // objects unequal.
    if (departureMonths != other.departureMonths) return false
    if (roundTrip != other.roundTrip) return false
    if (arrivalDay != other.arrivalDay) return false
    if (monthArrivalMinDays != other.monthArrivalMinDays) return false
    if (monthArrivalMaxDays != other.monthArrivalMaxDays) return false
    if (adults != other.adults) return false
    if (children != other.children) return false
    if (infants != other.infants) return false
    if (tripClass != other.tripClass) return false

    return true
  }

  override fun hashCode(): Int {
    var res: Int = departureType.hashCode()
    res = res * 31 + departureIata.hashCode()
    res = res * 31 + arrivalType.hashCode()
    res = res * 31 + (arrivalIata?.hashCode() ?: 0)
    res = res * 31 + periodType.hashCode()
    res = res * 31 + (departureDay?.hashCode() ?: 0)
    // Booleans add 1 or 0 rather than Boolean.hashCode; for example, a true roundTrip adds 1
    // before the next multiply by 31.
    res = res * 31 + (if (flexibleDayRange) 1 else 0)
    res = res * 31 + departureMonths.hashCode()
    res = res * 31 + (if (roundTrip) 1 else 0)
    res = res * 31 + (arrivalDay?.hashCode() ?: 0)
    res = res * 31 + monthArrivalMinDays.hashCode()
    res = res * 31 + monthArrivalMaxDays.hashCode()
    res = res * 31 + adults.hashCode()
    res = res * 31 + children.hashCode()
    res = res * 31 + infants.hashCode()
    res = res * 31 + tripClass.hashCode()
    // filters are always null and contribute 0
    res = res * 31
    return res
  }

  override fun toString(): String {
    // Prints filters=null as fixed text, matching the constant step at the end of hashCode.
    return "ExploreSearchStatisticsData(departureType=$departureType, departureIata=$departureIata, arrivalType=$arrivalType, arrivalIata=$arrivalIata, periodType=$periodType, departureDay=$departureDay, flexibleDayRange=$flexibleDayRange, departureMonths=$departureMonths, roundTrip=$roundTrip, arrivalDay=$arrivalDay, monthArrivalMinDays=$monthArrivalMinDays, monthArrivalMaxDays=$monthArrivalMaxDays, adults=$adults, children=$children, infants=$infants, tripClass=$tripClass, filters=null)"
  }
}
