package cyvatix.shared.minprices

/** One price of the calendar: the lowest [value] found for these dates. */
data class PriceCalendarItem(
    val hasCodeShare: Boolean,
    val departDate: String,
    val destinationAirportData: String,
    val distance: Int,
    val duration: Int,
    val originAirportData: String,
    val returnDate: String?,
    val upToDate: Boolean,
    val value: Double,
    val numberOfChanges: Int,
)
