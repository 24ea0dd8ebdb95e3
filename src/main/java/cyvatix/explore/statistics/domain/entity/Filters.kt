/*
 * Holds search filters for statistics that kotlinx.serialization can encode and decode and that
 * compare by value. baggage is encoded through StatisticsBooleanSerializer, and layover and
 * restrictions may be null.
 */
package cyvatix.explore.statistics.domain.entity

import cyvatix.explore.statistics.domain.mapper.StatisticsBooleanSerializer
import kotlinx.serialization.Serializable

@Serializable
class Filters(
  @Serializable(with = StatisticsBooleanSerializer::class)
  val baggage: Boolean,
  val layover: LayoverFilters?,
  val restrictions: RestrictionsFilters?
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Filters) return false

    if (baggage != other.baggage) return false
    if (layover != other.layover) return false
    if (restrictions != other.restrictions) return false

    return true
  }

  /**
   * With baggage true and both filters null, the result is (1*31+0)*31+0 = 961, since a null
   * filter adds 0.
   */
  override fun hashCode(): Int {
    var result = if (baggage) 1 else 0
    result = result * 31 + (layover?.hashCode() ?: 0)
    result = result * 31 + (restrictions?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "Filters(baggage=$baggage, layover=$layover, restrictions=$restrictions)"
  }
}
