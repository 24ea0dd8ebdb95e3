package cyvatix.explore.shared.minprices.type

/**
 * The cabin class of a price: Y economy, W premium economy, C business, F first.
 */
enum class TripClass(
  val rawValue: String
) {
  Y("Y"),

  W("W"),

  C("C"),

  F("F"),

  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    fun safeValueOf(rawValue: String): TripClass = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
